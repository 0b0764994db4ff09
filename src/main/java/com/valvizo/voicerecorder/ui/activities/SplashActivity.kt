/*
 * Plays a bouncing scale-up of the logo, then of the title, and then hands over to MainActivity.
 * One ValueAnimator runs from 0 to 1 over splashDuration milliseconds. Its update listener scales
 * the views, and its end listener starts the main screen and finishes this one. startAnimation
 * must run in onCreate before onPause or onResume touch the animator.
 */
package com.valvizo.voicerecorder.ui.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.animation.BounceInterpolator
import com.valvizo.voicerecorder.R
import kotlinx.android.synthetic.main.splash_activity.*

class SplashActivity : BaseActivity() {
    private val splashDuration = 2000
    // Lateinit: reading it before startAnimation has run throws, which is why onCreate starts the
    // animation.
    private lateinit var animator: ValueAnimator

    private fun startAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener {
            val scale = it.animatedValue as Float
            img.scaleX = scale
            img.scaleY = scale
            // Each frame posts its scale to the title 900 ms later, so the title repeats the
            // logo's curve with that lag.
            Handler().postDelayed({
                textTitle.scaleX = scale
                textTitle.scaleY = scale
            }, 900)
        }
        animator.interpolator = BounceInterpolator()
        animator.duration = splashDuration.toLong()
        val appIntent = Intent(this, MainActivity::class.java)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                startActivity(appIntent)
                // Finishing removes the splash from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
        animator.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        startAnimation()
    }

    // The animation waits while the splash is not in front, so it opens no screen after the user left.
    override fun onPause() {
        super.onPause()
        animator.pause()
    }

    override fun onResume() {
        super.onResume()
        animator.resume()
    }

}
