package com.selnoza.LaunchScreenActivities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoza.R;

import agency.tango.materialintroscreen.SlideFragment;

/**
 * Last intro slide: tells which device details and location the app sends.
 */
public class PrivacyPolicySlide extends SlideFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slide_privacy_policy, container, false);
    }
}
