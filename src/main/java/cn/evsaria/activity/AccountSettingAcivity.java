/*
 * Builds the settings screen. It reads the stored text-size index, shows the account name from
 * Session, and adds the database file size to the image cache size for the cache label. It also
 * sends rows to other screens and opens two dialogs. The text-size dialog writes the chosen index
 * back to the same private preferences it was read from. The clear-cache dialog deletes the image
 * cache path and then calls BindControls again to refresh the labels. onCreate must call initViews
 * before BindControls, because BindControls uses the views that initViews finds.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.utils.FileAccess;

import com.umeng.analytics.MobclickAgent;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

public class AccountSettingAcivity extends Activity {
	LinearLayout setting_layout;
	TextView userName;
	Button img_netease_top;
	TextView other_account;
	TextView cache_size;
	RelativeLayout my_account;
	RelativeLayout clear_cache;
	RelativeLayout text_size_layout;
	RelativeLayout layout_setting;
	TextView size;
	// 更新指南
	TextView fresh_guide;
	// 友盟
	TextView umeng;
	TextView feed_back;
	TextView about;

	TextView biz_setting_category_account;
	TextView biz_setting_account_my;
	TextView biz_setting_category_application;
	TextView biz_setting_application_text_size;
	TextView biz_setting_application_push;
	TextView biz_setting_application_no_picture;
	TextView biz_setting_application_offline;
	TextView biz_setting_application_clear_cache_manually;
	TextView biz_setting_other_settings;

	Resources res;
	SharedPreferences sharePreferencesSettings;
	/**
	 * The stored text size is an index into this array: 0 is the largest and 3 the smallest. It
	 * must stay within 0..3, or the lookup in BindControls and the dialog's preselection go out of
	 * range.
	 */
	CharSequence[] textSizeNames = { "超大号字", "大号字", "中号字", "小号字" };
	/**
	 * The current text-size index, shared by the label in BindControls and the preselected item of
	 * the text-size dialog.
	 */
	int text_size;
	/**
	 * Set in BindControls and read later by the clear-cache dialog, so the dialog depends on
	 * BindControls having run first.
	 */
	String cachePath;
	String cacheText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		res = getResources();
		// The text size is read from these private preferences. When nothing is stored it defaults
		// to 2, the third entry of textSizeNames.
		sharePreferencesSettings = getSharedPreferences(
				res.getString(R.string.preferences_key), Context.MODE_PRIVATE);
		// 字号信息从本地获取
		text_size = sharePreferencesSettings.getInt(
				res.getString(R.string.preferences_text_size), 2);

		initViews();
		BindControls();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void initViews() {
		setting_layout = (LinearLayout) findViewById(R.id.setting_layout);
		layout_setting = (RelativeLayout) findViewById(R.id.layout_setting);
		userName = (TextView) this.findViewById(R.id.user_name);
		img_netease_top = (Button) findViewById(R.id.img_netease_top);

		other_account = (TextView) findViewById(R.id.other_account);

		my_account = (RelativeLayout) findViewById(R.id.my_account);
		clear_cache = (RelativeLayout) findViewById(R.id.clear_cache);
		text_size_layout = (RelativeLayout) findViewById(R.id.text_size);
		size = (TextView) findViewById(R.id.size);
		cache_size = (TextView) findViewById(R.id.cache_size);
		// 升级指南
		fresh_guide = (TextView) findViewById(R.id.fresh_guide);
		// 友盟
		umeng = (TextView) findViewById(R.id.umeng);
		// 反馈
		feed_back = (TextView) findViewById(R.id.feed_back);
		// 关于
		about = (TextView) findViewById(R.id.about);

		biz_setting_category_account = (TextView) findViewById(R.id.biz_setting_category_account);
		biz_setting_account_my = (TextView) findViewById(R.id.biz_setting_account_my);
		biz_setting_category_application = (TextView) findViewById(R.id.biz_setting_category_application);
		biz_setting_application_text_size = (TextView) findViewById(R.id.biz_setting_application_text_size);
		biz_setting_application_push = (TextView) findViewById(R.id.biz_setting_application_push);
		biz_setting_application_no_picture = (TextView) findViewById(R.id.biz_setting_application_no_picture);
		biz_setting_application_offline = (TextView) findViewById(R.id.biz_setting_application_offline);
		biz_setting_application_clear_cache_manually = (TextView) findViewById(R.id.biz_setting_application_clear_cache_manually);
		biz_setting_other_settings = (TextView) findViewById(R.id.biz_setting_other_settings);

	}

	/**
	 * Fills labels and sets listeners. It runs once from onCreate and again after the cache is
	 * cleared. Each run replaces the click listeners, because setOnClickListener keeps only one
	 * listener per view.
	 */
	protected void BindControls() {
		// The account row opens RemeberPwdActivity and closes this screen in both branches. Only
		// the user name label depends on whether Session holds a name; when it is null the label
		// keeps its layout text.
		if (Session.si_name != null) {

			userName.setText(Session.si_name);
			my_account.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AccountSettingAcivity.this,
							RemeberPwdActivity.class);
					startActivity(intent);
					AccountSettingAcivity.this.finish();
				}
			});
		} else {

			my_account.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AccountSettingAcivity.this,
							RemeberPwdActivity.class);
					startActivity(intent);
					AccountSettingAcivity.this.finish();
				}
			});
		}

		img_netease_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountSettingAcivity.this.finish();

			}
		});

		// Throws ArrayIndexOutOfBoundsException when the stored index is outside 0..3.
		size.setText(textSizeNames[text_size]);

		String dbPath= FileAccess.GetDbFileAbsolutePath();
		long dbSizeLong= FileAccess.GetFileLength(dbPath);
		System.out.println("数据库");
		System.out.println(dbSizeLong);
		
		cachePath = res.getString(R.string.app_images_location_path);
		long imageSizeLong=FileAccess.GetPathLength(cachePath);
		System.out.println("缓存图片的大少");
		System.out.println(imageSizeLong);
		// 设置缓存大小
		cache_size.setText(FileAccess.GetFileSize(dbSizeLong+imageSizeLong));
		clear_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCreateCacheDialog();
			}
		});
		text_size_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCreateDialog();
			}
		});
		// 升级指南
		fresh_guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSettingAcivity.this,
						FreshGuideActivity.class);
				startActivity(intent);

			}
		});

		// 友盟
		umeng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new data service and view manager are built on each tap; nothing is kept
				// between taps.
				ExchangeDataService service = new ExchangeDataService();
				ExchangeViewManager manager = new ExchangeViewManager(
						AccountSettingAcivity.this, service);
				manager.addView(7, null, new Object[] {});
			}
		});

		// 反馈
		feed_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 关于
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSettingAcivity.this,
						AboutActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * The single-choice list preselects the current index. Picking an item updates the label, the
	 * field and the preferences together, then closes the dialog. Because commit writes
	 * synchronously, the next launch of this screen reads the new index.
	 */
	protected void onCreateDialog() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.config_text_size_title)
				.setSingleChoiceItems(textSizeNames, text_size,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								size.setText(textSizeNames[item]);
								text_size = item;
								sharePreferencesSettings
										.edit()
										.putInt(res.getString(R.string.preferences_text_size),
												item).commit();
								dialog.cancel();
							}
						}).create().show();
	}

	/**
	 * On confirm, it deletes cachePath and reruns BindControls so cache_size shows the recomputed
	 * total. Any exception during deletion or refresh is logged, and a generic error toast is
	 * shown instead of the success toast.
	 */
	protected void onCreateCacheDialog() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_clear_cache_bar_title)
				.setPositiveButton(R.string.dialog_clear_cache_bar_title,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {

									FileAccess.DeleteFile(cachePath);

									BindControls();

									Toast.makeText(
											getApplicationContext(),
											R.string.config_clear_cache_succ,
											Toast.LENGTH_SHORT).show();

								} catch (Exception ex) {
									Log.e("clear_cache", ex.getMessage());
									Toast.makeText(getApplicationContext(),
											R.string.sys_error,
											Toast.LENGTH_SHORT).show();
								}
							}
						})
				.setNegativeButton(R.string.com_btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
}
