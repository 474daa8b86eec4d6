/*
 * Shows a full-screen, non-cancelable dialog with an image loaded from imageUrl and a purchase
 * button, and starts payment for the PayParam it was given. The constructor shows the dialog,
 * creates the Handler, queues the image URL to it, then configures the ImageLoader singleton. When
 * built on a Looper thread such as the UI thread, the queued message is handled only after the
 * constructor returns, so the loader is ready by then. The static activity field is read by the
 * listener classes in this package.
 */
package app.purchase.ui;

import static com.zalbezo.tool.MResource.getIdByName;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.api.EyouApi;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.ScreenUtil;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class FreePurchaseDialog implements View.OnClickListener {
	/**
	 * Static, so each new dialog overwrites it; ConfirmPurchaseListener and StartPurchaseListener
	 * read it as FreePurchaseDialog.activity.
	 */
	static Activity activity;
	private String imageUrl;
	private ImageLoader imageLoader;
	Dialog dialog;
	private ImageView activityImageView;
	private ImageView backImageView;
	private TextView purchaseButton;
	private DisplayImageOptions displayOptions;
	private final int MSG_IMAGE = 1;
	final int MSG_PURCHASE_SUCCESS = 2;
	boolean purchaseStarted;
	PayParam payParam;

	/**
	 * Order matters: handler must exist before requestImage posts to it, and showDialog must run
	 * first so activityImageView is set before the queued image message is handled.
	 */
	public FreePurchaseDialog(Activity context,String url,PayParam param) {
		this.activity=context;
		this.imageUrl=url;
		this.payParam = param;
		showDialog();
		handler=new MessageHandler();
		requestImage();
		initImageLoader(context);
	}
	MessageHandler handler;
	@SuppressLint("InlinedApi")
	public void showDialog() {
		/**
		 * @设置Dialog
		 */
	
		dialog = new Dialog(activity,getIdByName(activity, "style", "Dialog_Fullscreen"));
		dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.systemUiVisibility =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
				View.SYSTEM_UI_FLAG_IMMERSIVE|
				View.SYSTEM_UI_FLAG_FULLSCREEN;
		int systemUi = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		dialog.getWindow().setAttributes(params);
		// KITKAT and later get sticky immersive mode, where swiped-in system bars hide again by
		// themselves; older versions only dim the bars with LOW_PROFILE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			systemUi |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			systemUi |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		dialog.getWindow().getDecorView().setSystemUiVisibility(systemUi);
		
		
		// Both layouts must contain ey_purchase_btn, ey_activity_iv and ey_back_iv, otherwise
		// findViewById returns null and the setOnClickListener calls below throw.
		if (ScreenUtil.isLandscape(activity)) {
			dialog.setContentView(getIdByName(activity, "layout", "dialog_free_purchase_layout"));
		} else {
			dialog.setContentView(getIdByName(activity, "layout", "dialog_free_purchase_layout_portrait"));
		}
		
		purchaseButton=(TextView) dialog.findViewById(getIdByName(activity, "id", "ey_purchase_btn"));
		activityImageView=(ImageView) dialog.findViewById(getIdByName(activity, "id", "ey_activity_iv"));
		purchaseButton.setOnClickListener(this);
		backImageView=(ImageView) dialog.findViewById(getIdByName(activity, "id", "ey_back_iv"));
		backImageView.setOnClickListener(this);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(keyListener);
		dialog.show();
	}
	public void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may
		// tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.build();
	}
	
	public void requestImage(){
		// payParam must be non-null here, because its fields are read for this log line before
		// anything else.
		LogUtil.d("sdkUid:"+payParam.sdkuid+",serverId:"+payParam.serverId+",roleId:"+payParam.roleid+",skuId:"+payParam.googleSku);
		// A null URL posts nothing and leaves the image view as the layout defines it; the actual
		// display happens later in MessageHandler.
		if(imageUrl!=null){
			Message msg=handler.obtainMessage();
			msg.obj=imageUrl;
			msg.what=MSG_IMAGE;
			handler.sendMessage(msg);
		}
	}
	
	
	// Swallows the back key so the dialog can only be closed with its own button
	DialogInterface.OnKeyListener keyListener=new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returns true for both the down and up events of back; every other key returns false
			// and gets default handling.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				return true;
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		if(v.getId()==getIdByName(activity, "id", "ey_back_iv")){
			if(dialog!=null){
				dialog.dismiss();
			}
		}else if(v.getId()==getIdByName(activity, "id", "ey_purchase_btn")){
			if(ButtonUtil.isFastDoubleClick()){
				return;
			}
			// purchase_status reads as "0" when never stored; "0" starts the purchase flow, "1"
			// only shows the purchased_tip_text toast, and any other value does nothing.
			String purchase_status = (String) SharedPreferencesUtils.getParam(activity, "purchase_status", "0");
			if(purchase_status!=null){
				LogUtil.d("purchase_status:"+purchase_status);
				if(purchase_status.equals("0")){
					purchaseStarted=true;
					// The order is confirmed with status "1" through StartPurchaseListener before
					// eyouPay starts payment; FreePurchasePayListener is registered afterwards on
					// the same activity.
					new StartPurchaseListener(this).onSuccess();
					EyouApi.getInstance().eyouPay(activity, payParam);
					EyouApi.getInstance().setOnGooglePayListener(activity, new FreePurchasePayListener(this));
				}else if(purchase_status.equals("1")){
					EyouToast.showToRes(activity, "purchased_tip_text");
				}
			}
		}
		
	}
	
	class MessageHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The URL arrives in msg.obj from requestImage; imageLoader and displayOptions were
			// set by initImageLoader before this message is handled.
			case MSG_IMAGE:
				String imgURL= (String) msg.obj;
				imageLoader.displayImage(imgURL, activityImageView, displayOptions);
				break;
			case MSG_PURCHASE_SUCCESS:
				LogUtil.d("purchase success");
				EyouApi.getInstance().freePuchase(activity,payParam);
				break;
			}
		}
	}
}
