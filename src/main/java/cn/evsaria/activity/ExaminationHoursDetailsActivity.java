/*
 * Loads the study-hours records in the background with GetExamRecordThread and shows them in a
 * ListView through HoursListAdapter. findViewById must run before initViews, because the task's
 * onPostExecute uses hourslist. No network produces a toast, and the list stays empty.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.adapter.HoursListAdapter;
import cn.evsaria.core.ExamRecordHelper;
import cn.evsaria.result.HoursoRecord;
import cn.evsaria.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 学时详情界面
 * 
 * 
 */
public class ExaminationHoursDetailsActivity extends Activity {
	Button hours_back_btn;
	ListView hourslist;
	List<HoursoRecord> listHours = new ArrayList<HoursoRecord>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hours_details);
		findViewById();
		initViews();
		BindControls();
	}

	protected void findViewById() {
		hourslist = (ListView) findViewById(R.id.hourslist);
		hours_back_btn = (Button) findViewById(R.id.hours_back_btn);
	}

	protected void initViews() {
		new GetExamRecordThread().execute();
	}

	protected void BindControls() {
		hours_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExaminationHoursDetailsActivity.this.finish();
			}
		});
	}

	public class GetExamRecordThread extends
			AsyncTask<Void, Void, List<HoursoRecord>> {
		@Override
		protected List<HoursoRecord> doInBackground(Void... params) {
			// A null result means either no network or a null return from ExamRecordHelper.
			List<HoursoRecord> listHours = null;

			if (NetHelper
					.networkIsAvailable(ExaminationHoursDetailsActivity.this)) {
				// Passes the service base address, two fixed values of 1, and
				// Session.verification.
				listHours = ExamRecordHelper.GetExamRecord(
						"http://test.hb.app.example/AndroidService", 1, 1,
						Session.verification);
			} else {
				ExaminationHoursDetailsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ExaminationHoursDetailsActivity.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			return listHours;
		}

		@Override
		protected void onPostExecute(List<HoursoRecord> listHours) {
			super.onPostExecute(listHours);
			// A null or empty result leaves the list without an adapter, so no rows appear and no
			// message beyond the network toast is shown.
			if (listHours != null && !listHours.isEmpty()) {
				HoursListAdapter adapter = new HoursListAdapter(
						ExaminationHoursDetailsActivity.this, listHours);
				hourslist.setAdapter(adapter);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
