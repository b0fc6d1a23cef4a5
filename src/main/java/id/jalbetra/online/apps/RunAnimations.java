/*
 * Plays fade and slide animations on views, loading each from an XML resource through the context
 * given to the constructor. Every method follows the same order. It sets the view's visibility,
 * loads the animation and rewinds it with reset. Then it cancels whatever the view was running
 * with clearAnimation and starts the new one.
 */
package id.jalbetra.online.apps;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class RunAnimations {
	private Context context;
		
	public RunAnimations(Context context) {
		this.context = context;
	}
	
	public void loadAnimation(View view) {
		// A new Animation instance is loaded on every call, so animations on different views never
		// share state. This method leaves visibility untouched.
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.alpha_button);
		myFadeInAnimation.reset();
		// Clearing first stops an animation that is still running, so the new one replaces it
		// instead of overlapping.
		view.clearAnimation();
        view.startAnimation(myFadeInAnimation);
	}
	
	public void ring_next(Context context) {

	}
	
	public void hideAndAnimate(View view) {
		// Visibility changes at once, before the animation starts, so the layout does not wait for
		// the animation to end.
		view.setVisibility(View.GONE);
		
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.out_to_top);
		myFadeInAnimation.reset();
        view.clearAnimation();
        
        view.startAnimation(myFadeInAnimation);
	}
	
	public void showAnAnimate(View view) {
		view.setVisibility(View.VISIBLE);

		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.in_from_top);
		myFadeInAnimation.reset();
        view.clearAnimation();
        
        view.startAnimation(myFadeInAnimation);
	}
	public void showInfromRight(View view) {
		view.setVisibility(View.VISIBLE);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_from_right);
		myFadeInAnimation.reset();
		view.clearAnimation();
		view.startAnimation(myFadeInAnimation);
	}
	public void showInfromLeft(View view) {
		view.setVisibility(View.VISIBLE);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_from_left);
		myFadeInAnimation.reset();
		view.clearAnimation();
		view.startAnimation(myFadeInAnimation);
	}
	public void hideOutToLeft(View view) {
		view.setVisibility(View.GONE);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_to_left);
		myFadeInAnimation.reset();
		view.clearAnimation();
		view.startAnimation(myFadeInAnimation);
	}
	public void hideOutToRight(View view) {
		view.setVisibility(View.GONE);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_to_right);
		myFadeInAnimation.reset();
		view.clearAnimation();
		view.startAnimation(myFadeInAnimation);
	}
}
