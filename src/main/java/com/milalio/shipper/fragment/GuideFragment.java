/*
 * Builds one page of a first-run guide from its fragment arguments: an ordinary page is a
 * full-screen FrameLayout painted with the drawable in "guideResId", and the page whose "end"
 * argument equals "end" inflates guide_end and listens for clicks. Tapping that last page stores
 * first_install as false, opens SplashActivity and finishes the host activity.
 */
package com.milalio.shipper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.SplashActivity;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.SharedPreferenceUtil;

public class GuideFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        String end = args.getString("end");
        // Read as a boxed Integer, so pages that are not the end page need it set, because
        // setBackgroundResource unboxes it.
        Integer resId = (Integer) args.get("guideResId");
        View contentView = null;
        if ("end".equals(end)) {
            contentView = inflater.inflate(R.layout.guide_end, null);
            contentView.setOnClickListener(this);
        } else {
            FrameLayout rootView = new FrameLayout(getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(lp);
            rootView.setBackgroundResource(resId);
            contentView = rootView;
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Written before SplashActivity starts, so the flag is already false when the next screen
        // runs.
        SharedPreferenceUtil.save(getActivity(), "first_install",
                false);
        LogUtil.i("TAG", "saved");
        startActivity(new Intent(getActivity(), SplashActivity.class));
        getActivity().finish();
    }

}
