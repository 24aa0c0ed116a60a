/*
 * Shows a static screen whose one button opens MainActivity through CommonUtils and then finishes
 * the hosting activity, so pressing back does not return to this screen.
 */
package com.prilatro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.zalmero.app.MainActivity;
import com.zalmero.app.R;
import com.zalmero.commomutils.CommonUtils;

public class HowItWorks  extends Fragment {
	
	Button startApp;
	AdView ad;

	/**
	 * The context argument is not used; each call returns a new fragment with no arguments bundle.
	 */
	public static Fragment newInstance(Context context) {
		return new HowItWorks();
		
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_* attributes are not resolved
        // against the container, and the view is not attached here.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.how_works, null);
        startApp = root.findViewById(R.id.button1);
        startApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting MainActivity
				CommonUtils.startActivity(getActivity(), MainActivity.class);
				// Finishing after the start takes the host activity off the back stack.
				getActivity().finish();
				
			}
		});
        return root;
    }	
}
