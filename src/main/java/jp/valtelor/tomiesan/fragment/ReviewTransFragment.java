/*
 * Builds an untitled, full-screen dialog on a transparent background that asks the user to review
 * the app. Each of its four buttons plays the click sound and dismisses. The send button also
 * clears the review flag in GetParameter and opens the app's store page. The ignore button clears
 * the flag without opening anything, and the later and close buttons leave the flag unchanged.
 */
package jp.valtelor.tomiesan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;

public class ReviewTransFragment extends DialogFragment
{
	private static final String TAG = ReviewTransFragment.class.getSimpleName();
	/**
	 * The store URL is this head, the running package name, then the tail, so the page language
	 * parameter is fixed to Japanese.
	 */
	private final String REVIEW_BASE_URL_HEAD = "https://play.google.com/store/apps/details?id=";
	private final String REVIEW_BASE_URL_TAIL = "&hl=ja";


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity());

		// Window features must be requested before setContentView, so the title removal comes
		// first.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.dialog_trans_review);
		// A transparent window background leaves only the layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.findViewById(R.id.review_btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				GetParameter.Instance(getActivity()).setIsTransReview(false);

				// Uses the package name at run time, so the link follows whatever package the app
				// is installed under.
				String url = REVIEW_BASE_URL_HEAD + getActivity().getPackageName() + REVIEW_BASE_URL_TAIL;
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
				Log.d(TAG, url);
				dismiss();
			}
		});
		dialog.findViewById(R.id.review_btn_after).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				dismiss();
			}
		});
		dialog.findViewById(R.id.review_btn_ignore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				GetParameter.Instance(getActivity()).setIsTransReview(false);
				dismiss();
			}
		});
		dialog.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				dismiss();
			}
		});

		return dialog;
	}
}
