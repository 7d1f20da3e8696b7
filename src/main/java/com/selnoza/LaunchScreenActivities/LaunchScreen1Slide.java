package com.selnoza.LaunchScreenActivities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoza.R;

import agency.tango.materialintroscreen.SlideFragment;

/**
 * First intro slide: welcomes the CE and tells what the app is for.
 */
public class LaunchScreen1Slide extends SlideFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slide_launch_screen1, container, false);
    }
}
