package com.elvafen.translate.base

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp
import java.util.Locale

@Suppress("DEPRECATION")
abstract class BaseActivity : AppCompatActivity() {

  protected abstract val layoutResourceId: Int

  override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
    setContentView(layoutResourceId)
    super.onCreate(savedInstanceState, persistentState)


  }


  /**
   * Recreating reruns attachBaseContext and onCreate, so the activity is rebuilt under whatever
   * configuration is then in effect.
   */
  fun mainReset() {

    recreate()

  }

  /**
   * A null or empty stored "Language" leaves everything unchanged; otherwise newLanguage goes to
   * both activity and application resources, so either context loads matching strings.
   */
  fun setApplicationLanguage(newLanguage: String) {
    val context: Context
    val myPrefs: SharedPreferences = getSharedPreferences("Settings", Activity.MODE_PRIVATE)
    val stored_lang: String? = myPrefs.getString("Language", "")
    // The locale is only applied once a language has been stored in the settings
    if (!TextUtils.isEmpty(stored_lang)) {
      // Referencia do android.content.res.Resources
      val activityRes = resources
      // Referencia para a
      // android.content.res.Configuration
      val activityConf = activityRes.configuration
      // Altera a propriedade da Lingual
      activityConf.setLocale(Locale(newLanguage))
      // Faz a atualizacao
      activityRes.updateConfiguration(activityConf, activityRes.displayMetrics)

      context = applicationContext
      val applicationRes = context.resources
      val applicationConf = applicationRes.configuration
      applicationConf.setLocale(Locale(newLanguage))
      applicationRes.updateConfiguration(applicationConf,
        applicationRes.displayMetrics)

      val res = resources
      val conf = res.configuration

      conf.setLocale(Locale(newLanguage))
      val dm = res.displayMetrics
      // API 24 and below push the configuration straight into these resources.
      if (Build.VERSION.SDK_INT > 24) {
        createConfigurationContext(conf)
      } else {
        res.updateConfiguration(conf, dm)
      }
    }
  }

  /**
   * Every subclass starts from a base context in the stored language. createLocaleConfiguration
   * reads the stored "Language" and does not use its "ru" argument.
   */
  override fun attachBaseContext(newBase: Context) {
    val baseContextNew = SingletonClassApp.getInstance().createLocaleConfiguration(newBase, "ru")
    super.attachBaseContext(baseContextNew)
  }


}
