/*
 * Marks row items that stand for episodes and holds no state.
 */
package app.home;

public abstract class EpisodeItem extends RowItem {
	protected EpisodeItem() {
		super(null);
	}
}
