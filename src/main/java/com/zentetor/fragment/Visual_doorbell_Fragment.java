/*
 * Shows two door-entry buttons that, when the device has a network connection, set the
 * experience-call flag and place an audio SIP call through Linphone to a fixed number. mCalling is
 * the shared call path: it writes the dialed number and a label into SettingInfo preferences,
 * opens InCallActivity, and hands an AddressText to LinphoneManager. When no login flag is stored,
 * it sends the user to log in instead of dialing.
 */
package com.zentetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cqxb.until.Config;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import org.linphone.DialerFragment;
import org.linphone.InCallActivity;
import org.linphone.LinphoneManager;
import org.linphone.ui.AddressText;

public class Visual_doorbell_Fragment extends com.zentetor.base.BaseFragment{

	/**
	 * Both layouts are looked up in initViews, and their click handlers are attached there as
	 * well, because setListeners is empty.
	 */
	private LinearLayout experience_oppen_door;
	private LinearLayout experience_oppen_door1;
	@Override
	protected int getLayoutId() {
		return R.layout.visual_doorbell_list;
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		experience_oppen_door = view.findViewById(R.id.experience_oppen_door);
		experience_oppen_door1 = view.findViewById(R.id.experience_oppen_door1);


		// A click does nothing without a network connection; Config.experienceCall is set before
		// mCalling runs, so it is already in place when the call starts.
		experience_oppen_door.setOnClickListener(
				v->{

					   if ( Utils.isNetworkConnected(getActivity()) ) {
						   Config.experienceCall = true;
						   Utils.isOnline("2300102");
						   	mCalling("2300102");
					   }


				}

		);

		experience_oppen_door1.setOnClickListener(
				v->{

					if ( Utils.isNetworkConnected(getActivity()) ) {
						Config.experienceCall = true;
						Utils.isOnline("2300102");
						mCalling("2300103");
					}


				}

		);


	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}





	public void mCalling(String sip) {
		// An empty login flag, which is also the default when the flag is unset, counts as not
		// logged in, so the else branch asks DialerFragment to log in rather than dialing.
		if (!(SettingInfo.getParams(PreferenceBean.LOGINFLAG, "").equals(""))) {

			SettingInfo.setParams(PreferenceBean.CALLSTATUS, "拨号");
			SettingInfo.setParams(PreferenceBean.CALLNAME, sip);
			SettingInfo.setParams(PreferenceBean.CALLPHONE, sip);
			// Numbers of 11 characters or fewer get the first label and longer ones get the
			// second; for example, "2300102" has 7 characters and takes the first.
			if(sip.length() <= 11){
				SettingInfo.setParams(PreferenceBean.CALLPOSITION, "私人号码");
			}else{
				SettingInfo.setParams(PreferenceBean.CALLPOSITION, "企业号");
			}
			// The in-call screen is opened from a separate thread with video off, so its start is
			// not ordered against the newOutgoingCall below.
			new Thread(new Runnable() {
				public void run() {
					Intent nIntent = new Intent(getActivity(), InCallActivity.class);
					nIntent.putExtra("VideoEnabled",false);
					startActivity(nIntent);
				}})
					.start();

			AddressText mAddress = new AddressText(getActivity(), null);
			mAddress.setDisplayedName(sip);
			mAddress.setText(sip);

			LinphoneManager.getInstance().newOutgoingCall(mAddress);
		} else {
			DialerFragment.instance().justLogin(getActivity());
		}
	}

}
