/*
 * Turns the app config's URL map into settings entries and resolves single config URLs on request.
 * Creating the view model asks the repository to refresh the config. getPreferenceModels then maps
 * each emitted config resource to a fresh list. configUrlLiveData combines a URL-key trigger with
 * the config stream. refreshTermsUrl pushes "terms_url" into that trigger, so the combined value
 * becomes the terms URL from the current config.
 */
package com.peltador.tv.ui.settings

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.peltador.tv.R
import com.peltador.tv.data.config.AppConfigRepository
import com.peltador.tv.ui.common.LiveDataUtils
import com.peltador.tv.ui.common.Resource
import com.peltador.tv.ui.common.SingleLiveEvent
import com.sellanor.core.model.AppConfig
import c.a.a_2

class AppConfigViewModel(
  appConfigRepository: AppConfigRepository
) : ViewModel() {

  private val appConfigResource = appConfigRepository.appConfig

  private val urlKeyTrigger = SingleLiveEvent<String>()
  private val configUrlLiveData: LiveData<String> =
    LiveDataUtils.combine(urlKeyTrigger, appConfigRepository.appConfig, { urlKey, appConfigRes ->
      getConfigUrl(urlKey, appConfigRes)
    }, true)

  init {
    appConfigRepository.refreshAppConfig()
  }

  fun getPreferenceModels(): LiveData<List<PreferenceModel>> =
    LiveDataUtils.map(appConfigResource) { appConfigResource ->
      val urlConfigMap = appConfigResource.data?.urlConfigMap
      buildPreferenceModels(urlConfigMap)
    }

  /**
   * Entries follow the map's iteration order. Unknown keys are skipped, and a null map gives an
   * empty list. For example, {"faq_url" to "", "terms_url" to "x", "foo" to "y"} yields one model,
   * for terms: the faq URL is blank and "foo" is unknown.
   */
  private fun buildPreferenceModels(urlConfigMap: Map<String, String>?): List<PreferenceModel> {
    val models = mutableListOf<PreferenceModel>()
    a_2.a("getPreferenceModels urlConfigMap = $urlConfigMap")
    urlConfigMap?.forEach { (key, url) ->
      when (key) {
        "support_url" -> createPreferenceModel(url, R.string.pref_key_support, R.string.title_support)?.let { models.add(it) }
        "about_url" -> createPreferenceModel(url, R.string.pref_key_about_us, R.string.title_about_us)?.let { models.add(it) }
        "faq_url" -> createPreferenceModel(url, R.string.pref_key_faq, R.string.title_faq)?.let { models.add(it) }
        "privacy_url" -> createPreferenceModel(url, R.string.pref_key_privacy, R.string.title_privacy)?.let { models.add(it) }
        "contactus_url" -> createPreferenceModel(url, R.string.pref_key_contact_us, R.string.title_contact_us)?.let { models.add(it) }
        "terms_url" -> createPreferenceModel(url, R.string.pref_key_terms_of_use, R.string.title_terms_of_use)?.let { models.add(it) }
        else -> { }
      }
    }
    return models
  }

  fun refreshTermsUrl() {
    urlKeyTrigger.value = "terms_url"
  }

  fun getConfigUrlLiveData() : LiveData<String> = configUrlLiveData

  /**
   * Returns null when the resource has no data, the config has no URL map or the key is absent.
   */
  private fun getConfigUrl(urlKey: String, appConfigResource: Resource<AppConfig>): String? {
    a_2.a("getConfigUrl: urlKey = $urlKey, appConfigResource = $appConfigResource")
    return appConfigResource.data?.urlConfigMap?.get(urlKey)
  }

  /**
   * A null or blank URL returns null, so buildPreferenceModels adds no entry for that key.
   */
  private fun createPreferenceModel(url: String?, keyRes: Int, titleRes: Int): PreferenceModel? {
    return if (url.isNullOrBlank()) {
      null
    } else {
      PreferenceModel(
          keyRes,
          titleRes,
          url
      )
    }
  }

  companion object
}
