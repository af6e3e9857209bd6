/*
 * Immutable value holding two resource ids and a URL for one settings entry, with equality and
 * hashing over all three fields.
 */
package settings;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceModel {
	public final int getKeyResId() {
		return this.keyResId;
	}

	public final int getTitleResId() {
		return this.titleResId;
	}

	public final String getUrl() {
		return this.url;
	}

	public String toString() {
		return "PreferenceModel(keyResId=" + this.keyResId + ", titleResId=" + this.titleResId + ", url=" + this.url + ")";
	}

	public int hashCode() {
		// Fields are combined with a multiplier of 31, so keyResId 1, titleResId 2 and a null url
		// give (1*31+2)*31+0 = 1023.
		return (Integer.hashCode(this.keyResId) * 31 + Integer.hashCode(this.titleResId)) * 31 + (this.url == null ? 0 : this.url.hashCode());
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PreferenceModel)) {
			return false;
		} else {
			PreferenceModel model = (PreferenceModel)other;
			if (this.keyResId != model.keyResId) {
				return false;
			} else if (this.titleResId != model.titleResId) {
				return false;
			} else {
				// The url comparison is null-safe, so two null urls count as equal.
				return Intrinsics.areEqual(this.url, model.url);
			}
		}
	}

	private final int keyResId;
	private final int titleResId;
	/**
	 * SettingsViewModel only creates models whose url is non-blank, but the constructor itself
	 * accepts null.
	 */
	private final String url;

	public PreferenceModel(int keyResId, int titleResId, String url) {
		this.keyResId = keyResId;
		this.titleResId = titleResId;
		this.url = url;
	}
}
