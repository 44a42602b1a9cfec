/*
 * Abstract activity base that, on creation, sets as content view the layout id each subclass
 * supplies, and keeps a lazily created analytics handle.
 */
package com.zennodor.spazioapp.ui.shops

import android.os.Bundle
import android.os.PersistableBundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics

abstract class tees : AppCompatActivity() {
  val activity_biom: AppCompatActivity = this
 /**
  * Reading this before a subclass assigns it throws.
  */
 lateinit var progressBar: ProgressBar
  protected abstract val layoutResourceId: Int




  /**
   * Created on first read, not when the activity is constructed.
   */
  private val mFirebaseAnalytics: FirebaseAnalytics by lazy {
    FirebaseAnalytics.getInstance(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(layoutResourceId)
  }

  override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
    super.onCreate(savedInstanceState, persistentState)





  }

}
