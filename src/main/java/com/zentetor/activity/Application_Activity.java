/*
 * Hosts a three-page door screen. A ViewPager with a tab strip holds three fragments, and a menu
 * item starts an activity for a result. The string it returns is trimmed to an identifier and
 * posted to the server to open a door. After a successful open the screen may post an open record,
 * then shows a full-screen popup and fetches what goes in it: either an image or a coupon with
 * price, threshold and validity dates. Static values in AppValue choose the starting page and
 * whether the screen runs in a mode with its own back control; that mode flag is reset to -1 when
 * the screen is left through that control or the back key. One PopupWindow instance is reused
 * across opens and dismissed in onDestroy.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.action.param.NetParam;
import com.cqxb.yecall.CustomZxingActivity;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.KmCgBean;
import com.zentetor.beans.SysBean;
import com.zentetor.fragment.One_touch_door_Fragment;
import com.zentetor.fragment.Open_password_Fragment;
import com.zentetor.fragment.Visual_doorbell_Fragment;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.PagerSlidingTabStrip;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.ztl.UtilsZT;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

@KActivity(R.layout.activity_applicontion_item)
public class Application_Activity extends FragmentActivity {
	@KBind(R.id.pager)
	private ViewPager pager;
	@KBind(R.id.tabs)
	private PagerSlidingTabStrip tabs;
	@KBind(R.id.ll_bar)
	private LinearLayout ll_bar;
	@KBind(R.id.rlss)
 	private RelativeLayout rlss;
	@KBind(R.id.rlsss)
	private RelativeLayout rlsss;
	/**
	 * Request code used by both menu click handlers and checked in onActivityResult, so only
	 * results from that launch are handled.
	 */
	public static final int REQUEST_CODE =111;
	private RelativeLayout Relat_hqje;
	private RelativeLayout rela_xsje;
	private RelativeLayout relat_yc;
	private TextView text_ljlq;
	private ImageView imag_gb;
	private TextView text_syyq;
	private TextView text_kmcg;
	private TextView text_hblw;
	private TextView text_menoey;
	private TextView text_menoeys;
	private TextView text_yxq;
	private ImageView image_bj;
	private PercentRelativeLayout guanbi;
	private SimpleDraweeView frameLayout1;
	private CardView CardViewLayout1;
	/**
	 * Set in onActivityResult before Zxing is called; the Zxing callback later passes this field
	 * to loadswipe as the mac value.
	 */
	String intNumber="";
	/**
	 * One window reused by every showPopupWindowCounts call; its content view is replaced each
	 * time.
	 */
	private PopupWindow popupWindow=new PopupWindow();
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always fall outside the 2000 ms window.
	 */
	private long exitTime =0l;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BindClass.bind(this);
		// ll_bar is assigned only by the bind call above, so initState has to run after it.
		initState();
		initPagers();
		Log.e("+++++++++",AppValue.CellId+"-----------"+AppValue.CellName);
		// A doorPageGD of 1 selects the layout variant with rlss and its own back control, hides
		// the status-bar spacer and wires menu_text1; any other value wires menu_text instead.
		if (AppValue.doorPageGD==1){
			rlss.setVisibility(View.VISIBLE);
			rlsss.setVisibility(View.GONE);
			ll_bar.setVisibility(View.GONE);
			findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reset before finishing so the next launch opens in the normal layout unless
					// a caller sets it to 1 again.
					AppValue.doorPageGD=-1;

					finish();
				}
			});
			findViewById(R.id.menu_text1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(getApplication(), CustomZxingActivity.class), REQUEST_CODE);

				}
			});
		}else{
			findViewById(R.id.menu_text).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(getApplication(), CustomZxingActivity.class), REQUEST_CODE);

				}
			});
		}

	}

	private void initPagers(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("远程开门");
		list.add("密码开门");
		list.add("可视门铃");
		// The tab titles come from this list, and its size of 3 is the page count, matching the
		// three cases in QTqueryAdapter.getItem.
		pager.setAdapter(new QTqueryAdapter(this.getSupportFragmentManager(), list));
		tabs.setViewPager(pager);
		// Maps the shared page flag to a start page: -1 gives 0, 1 gives 1 and 2 gives 2; any
		// other value leaves the pager on page 0.
		if (AppValue.doorPage==-1){
			pager.setCurrentItem(0);
		}else if (AppValue.doorPage==1){
			pager.setCurrentItem(1);
		}else if (AppValue.doorPage==2){
			pager.setCurrentItem(2);
		}

		// With three pages, a limit of 2 keeps every page's fragment alive from any current page,
		// so switching tabs does not recreate them.
		pager.setOffscreenPageLimit(2);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override  public void onPageScrollStateChanged(int arg0) {}
			@Override  public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override  public void onPageSelected(int position) { Log.d("", "onPageSelected:" + position); }
		});
		tabs.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {
			@Override
			public void onSingleClickItem(int position) {
			}

			@Override
			public void onDoubleClickItem(int position) {
			}

		});
	}
	@Override protected void onDestroy() {
		// Dismissing here keeps the popup from outliving the activity window it is attached to.
		popupWindow.dismiss();
		super.onDestroy();
	}
	private void initState() {
		ll_bar.setVisibility(View.VISIBLE);
		// The spacer takes the status bar's height and a transparent background so the content
		// starts below the status bar.
		int statusBarHeight = UtilsZT.getStatusBarHeight(this);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bar.getLayoutParams();
		layoutParams.height = statusBarHeight;
		ll_bar.setLayoutParams(layoutParams);
		ll_bar.setBackgroundColor(Color.TRANSPARENT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for REQUEST_CODE that carry an Intent are handled; an Intent without extras
		// also ends here.
		if (REQUEST_CODE == requestCode&&data!=null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			// A result_type of 1 carries a string to act on and 2 only produces a failure toast;
			// other values are ignored.
			if (bundle.getInt("result_type") == 1) {
             if (Utils.isNetworkConnected(this)) {
				String phone = SettingInfo.getParams(PreferenceBean.USERACCOUNT, "");
				String number=bundle.getString("result_string");

				 try {
					 // Keeps everything before the first dot. A string with no dot makes indexOf
					 // return -1, so substring(0, -1) throws and the catch below falls back to the
					 // whole string; for example, "ABC123" is used as is and opened with a record.
					 intNumber = number.substring(0, number.indexOf("."));
					 if (!Utils.isEmpty(intNumber) && intNumber.indexOf("http://")!=-1){
						 String replace = intNumber.replace("http://", "");
						 Zxing(phone, replace,false);
					 }else {
						 Zxing(phone, intNumber,true);
					 }
				 }catch (Exception e){
					 intNumber=number;
					 Zxing(phone, intNumber,true);
				 }

			 } else {
				ToastUtils.showToast(this, getResources().getString(R.string.index_content_jcwl));
			 }


			}else if (bundle.getInt("result_type") == 2) {
				ToastUtils.showToast(this, getResources().getString(R.string.index_More_jxsb));
			}



		}
	}
	/**
	 * Posts the account phone and identifier; the Handler is built on the UI thread, so the
	 * callback can update views. A null parse shows the network error dialog and a server failure
	 * toasts its message; only success goes on to the record, the popup and the toast.
	 */
	private void Zxing(String phone,String mac,boolean do_open_h_b) {
		Client.sendPost(NetParam.USR_CODE, "phone=" + phone + "&seria=" + mac, new android.os.Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				SysBean sysBean = Json.toObject(msg.getData().getString("post"), SysBean.class);
				if (sysBean == null) {
					Utils.showNetErrorDialog(Application_Activity.this);
					return false;
				}
				if (!sysBean.isSuccess()) {
					ToastUtils.showToast(Application_Activity.this,sysBean.getMessage().toString());
					return false;
				}
				if (do_open_h_b){
					//开门记录
					if (sysBean.getData() != null) {

						// The response data, when present, is sent as cardNum with type "6"; the
						// identifier is the intNumber field, not this method's mac argument.
						loadswipe(intNumber,phone, sysBean.getData().toString(), "6");
					} else {
						loadswipe(intNumber,phone,"", "6");
					}
				}
				// Shown after every successful open, whether or not a record was posted.
				showPopupWindowCounts();
				ToastUtils.showToast(Application_Activity.this, getResources().getString(R.string.index_More_kmcg));
				return false;
			}
		}));
	}
	/**
	 * Posts the open record; success does nothing visible and failures only raise dialogs, so the
	 * popup already being shown is unaffected.
	 */
	private void loadswipe(String mac,String phone, String cardNum, String type) {
		Client.sendPost(NetParam.USR_SIPJL, "mac=" + mac + "&phone=" + phone + "&cardNum=" + cardNum + "&type=" + type, new android.os.Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				BaseOK sysBean = Json.toObject(msg.getData().getString("post"), BaseOK.class);
				if (sysBean == null) {
					Utils.showNetErrorDialog(Application_Activity.this);
					return false;
				}
				if (!sysBean.isSuccess()) {
					Utils.showOkDialog(Application_Activity.this, sysBean.getMessage());
					return false;
				}
				return false;
			}
		}));
	}
	private void showPopupWindowCounts() {
		// The view is inflated fresh and every popup field is reassigned before loadkmhb runs,
		// because loadkmhb's callback writes into these fields.
		View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.kaimenhongb, null);
		guanbi = view.findViewById(R.id.guanbi);
		text_ljlq = view.findViewById(R.id.text_ljlq);
		image_bj = view.findViewById(R.id.image_bj);
		rela_xsje = view.findViewById(R.id.rela_xsje);
		Relat_hqje = view.findViewById(R.id.Relat_hqje);
		relat_yc = view.findViewById(R.id.relat_yc);
		text_kmcg = view.findViewById(R.id.text_kmcg);
		text_syyq = view.findViewById(R.id.text_syyq);
		text_menoey = view.findViewById(R.id.text_menoey);
		text_menoeys = view.findViewById(R.id.text_menoeys);
		imag_gb = view.findViewById(R.id.imag_gb);
		text_yxq = view.findViewById(R.id.text_yxq);
		text_hblw= view.findViewById(R.id.text_hblw);
		frameLayout1= view.findViewById(R.id.frameLayout1);
		CardViewLayout1= view.findViewById(R.id.CardViewLayout1);


		popupWindow.setContentView(view);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		ColorDrawable colorDrawable = new ColorDrawable(0x6f000000);
		popupWindow.setBackgroundDrawable(colorDrawable);
		LinearLayout il_bar= findViewById(R.id.ll_bar);
		// ll_bar serves only as the anchor that gives the activity's window; with full width and
		// height the offsets change nothing visible.
		popupWindow.showAtLocation(il_bar, Gravity.CENTER_VERTICAL, 0, 0);
		popupWindow.update();
		loadkmhb();

	}
    private void loadkmhb() {
		// Asks the server what the popup should show; the callback relies on showPopupWindowCounts
		// having just filled the view fields.
		Client.sendPost("http://app.community.example/community/api/shop/giveCoupon","", new android.os.Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				KmCgBean sysBean = Json.toObject(msg.getData().getString("post"), KmCgBean.class);
				if (sysBean ==null){
					Utils.showNetErrorDialog(Application_Activity.this);
					return false;
				}
				if (!sysBean.isSuccess()){
					ToastUtils.showToast(Application_Activity.this,sysBean.getMessage());
					return false;
				}
				// imgUrl decides the layout: null leaves the inflated layout as it is, "" shows
				// the coupon, "1" swaps in the kmhb2 background and any other value shows an image
				// card.
				if (sysBean.getData().getImgUrl()!=null){
					if (!sysBean.getData().getImgUrl().equals("")){
						rela_xsje.setVisibility(View.GONE);
						Relat_hqje.setVisibility(View.GONE);
						text_kmcg.setVisibility(View.GONE);
						text_syyq.setVisibility(View.GONE);
						relat_yc.setVisibility(View.GONE);
						if (!sysBean.getData().getImgUrl().equals("1")){
							text_hblw.setVisibility(View.VISIBLE);
							imag_gb.setVisibility(View.VISIBLE);
							CardViewLayout1.setVisibility(View.VISIBLE);
							String imgUrl = sysBean.getData().getImgUrl();
							// Only the last three characters are checked, so "a.png" or "a.jpg"
							// loads from the URL, while any other ending shows the bundled
							// guanggaotu_1 drawable.
							if (imgUrl.substring(imgUrl.length()-3).equals("png")){
								frameLayout1.setImageURI(sysBean.getData().getImgUrl());
							}else if (imgUrl.substring(imgUrl.length()-3).equals("jpg")){
								frameLayout1.setImageURI(sysBean.getData().getImgUrl());
							}else {
								frameLayout1.setImageResource(R.drawable.guanggaotu_1);
							}

						}else {
							image_bj.setImageResource(R.drawable.kmhb2);

						}


					}else{
						image_bj.setImageResource(R.drawable.kmhb1);
						rela_xsje.setVisibility(View.VISIBLE);
						Relat_hqje.setVisibility(View.VISIBLE);
						text_kmcg.setVisibility(View.VISIBLE);
						text_syyq.setVisibility(View.VISIBLE);
						relat_yc.setVisibility(View.VISIBLE);
						text_hblw.setVisibility(View.GONE);
						imag_gb.setVisibility(View.GONE);
						CardViewLayout1.setVisibility(View.GONE);
						// Both amounts arrive as strings and are parsed with Double.valueOf, which
						// throws on a non-numeric string.
						double price = Double.valueOf(sysBean.getData().getPrice());
						double money = Double.valueOf(sysBean.getData().getMoney());
						// Amounts of 10 or more show no decimals and smaller ones show one
						// decimal. DecimalFormat rounds half-even, so 12.6 shows as 13 and 5.26 as
						// 5.3; money is formatted with the same pattern as price.
						if (price>=10){
							DecimalFormat df=new DecimalFormat("0");
							String format = df.format(price);
							text_menoey.setText(format);
							text_menoeys.setText(format);
							text_syyq.setText(getResources().getString(R.string.menjin_content_man)+df.format(money)+getResources().getString(R.string.menjin_content_yky));
						}else {
							DecimalFormat df=new DecimalFormat("0.0");
							String format = df.format(price);
							text_menoey.setText(format);
							text_menoeys.setText(format);
							text_syyq.setText(getResources().getString(R.string.menjin_content_man)+df.format(money)+getResources().getString(R.string.menjin_content_yky));
						}

						// Separators are stripped so each date becomes a run of digits; characters
						// 4-5 are shown as the month and 6-7 as the day, which needs at least
						// eight digits with the year first.
						String drawdate = sysBean.getData().getDrawdate().replace("-", "").replace(":", "").replace(" ", "").replace(".","");
						String enddate = sysBean.getData().getEnddate().replace("-", "").replace(":", "").replace(" ", "").replace(".","");
						// The end date gets no day label after its day digits.
						text_yxq.setText(getResources().getString(R.string.menjin_content_yxq) + drawdate.substring(4, 6) + getResources().getString(R.string.month) + drawdate.substring(6, 8) + getResources().getString(R.string.day)+"—"+enddate.substring(4, 6) + getResources().getString(R.string.month) + enddate.substring(6, 8));

						text_ljlq.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});
					}

				}
				// guanbi closes the popup in every layout, but it is wired only after a successful
				// response; after a null or failed response the popup is closed by outside taps,
				// the back key or onDestroy.
				guanbi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				return false;
			}
		}));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// In doorPageGD mode, back just closes this screen and resets the flag. Otherwise a
			// first press toasts and closes the popup, and a second press within 2000 ms finishes
			// and ends the whole process.
			if (AppValue.doorPageGD==1){
				finish();
				AppValue.doorPageGD=-1;

			}else {
				if (System.currentTimeMillis()-exitTime>2000){
					Toast.makeText(Application_Activity.this,getResources().getString(R.string.ToastUtils_cftccx),Toast.LENGTH_SHORT).show();
					exitTime=System.currentTimeMillis();
					popupWindow.dismiss();
				}else {
					finish();
					System.exit(0);
				}
			}

			// Returning true consumes the back key, so the default finish does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Titles and count come from the list. FragmentPagerAdapter calls getItem only when a
	 * position's fragment is not already in the FragmentManager, so each stored reference holds
	 * only the last instance created.
	 */
	class QTqueryAdapter extends FragmentPagerAdapter {
		private ArrayList<String> list;
		public QTqueryAdapter(FragmentManager fm,ArrayList<String> list) {
			super(fm);
			this.list=list;
		}
		private Fragment myOne_touch_door_Fragment;
		private Fragment myOpen_password_Fragment;
		private Fragment myVisual_doorbell_Fragment;
		@Override public Fragment getItem(int position) {
			switch (position) {
				case 0:
					myOne_touch_door_Fragment = new One_touch_door_Fragment();
					return myOne_touch_door_Fragment;
				case 1:
					myOpen_password_Fragment = new Open_password_Fragment();
					return myOpen_password_Fragment;
				case 2:
					myVisual_doorbell_Fragment = new Visual_doorbell_Fragment();
					return myVisual_doorbell_Fragment;
				// Not reached while the list has three entries, since getCount bounds the
				// positions.
				default: return null;
			}
		}
		@Override public CharSequence getPageTitle(int position) {
			return list.get(position);
		}
		@Override public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

	}

}
