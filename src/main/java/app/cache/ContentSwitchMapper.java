/*
 * Maps each country-code Resource to the content LiveData to switch to. While loading, that is an
 * empty LiveData. Otherwise it is ApiFacade.watchFranchise for the held franchise, the language,
 * and the resource's country code.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiFacade;

import com.sellanor.core.model.CountryCodeConfig;

import app.core2.Loading;
import app.core2.Resource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContentSwitchMapper extends Lambda implements Function1 {

    final String franchiseId;
    final String appLanguage;

    ContentSwitchMapper(String franchiseId, String appLanguage) {
        super(1);
        this.franchiseId = franchiseId;
        this.appLanguage = appLanguage;
    }

    public final LiveData fetchContentFor(Resource it) {
        Intrinsics.checkNotNullParameter(it, "it");
        LiveData contentData;
        // A new MutableLiveData emits nothing, so the switched content stays silent until a
        // non-loading resource arrives.
        if (it instanceof Loading) {
            contentData = new MutableLiveData();
        } else {
            ApiFacade dataRepository = ContentCache.getDataRepository();
            if (dataRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
            }

            String franchiseId = this.franchiseId;
            String appLanguage = this.appLanguage;
            // If the resource carries no data, countryCode stays null and watchFranchise is still
            // called with it.
            CountryCodeConfig config = (CountryCodeConfig) it.getData();
            String countryCode;
            if (config != null) {
                countryCode = config.getCountryCode();
            } else {
                countryCode = null;
            }

            contentData = dataRepository.watchFranchise(franchiseId, appLanguage, countryCode);
        }

        return contentData;
    }

    @Override
    public Object invoke(Object value) {
        return this.fetchContentFor((Resource) value);
    }
}
