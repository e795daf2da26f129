/*
 * Lists knowledge points from the local SQLite question database in a grid and opens
 * ExaminationTestAcitivity for the tapped one. BindControls reads "Type", opens and closes the
 * database through DBManager, then opens question.db directly and fills the adapter from
 * getKnowledge. A grid click reads the row's values back from its TextViews, bundles them with the
 * type, starts the test and finishes this screen.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.adapter.GridViewAdapter;
import cn.evsaria.dal.DBManager;
import cn.evsaria.result.Knowledge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainingCourseActivity extends Activity {
	public DBManager dbHelper;

	/** 题库数据库 */
	private SQLiteDatabase database;

	Context context;

	Button course_menu_back_btn;

	GridViewAdapter adapter;

	/**
	 * Read from the "Type" extra, defaulting to 0. It chooses the SQL filter in getKnowledge and
	 * is forwarded to the test screen.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_trainingcourse_main);

		// 初始化视图
		initViews();
		// 绑定控件
		BindControls();

	}

	GridView mGrid;

	ArrayList<HashMap<String, Object>> map_list;

	protected void initViews() {
		mGrid = (GridView) findViewById(R.id.index_listView);
		course_menu_back_btn = (Button) findViewById(R.id.course_menu_back_btn);

	}

	// 监听控件
	protected void BindControls() {
		// 获取跳转页面传过来的intent对象
		Intent intentPrev = getIntent();
		type = intentPrev.getIntExtra("Type", 0);

		dbHelper = new DBManager(TrainingCourseActivity.this);
		// DBManager's database is opened and closed here, and only afterwards is the file at
		// DB_PATH/question.db opened directly below.
		dbHelper.openDatabase();
		dbHelper.closeDatabase();

		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "question" + ".db", null);
		// getKnowledge closes the database after reading it, so this activity cannot run another
		// query on it later without reopening.
		adapter = new GridViewAdapter(context, getKnowledge(type), type);
		mGrid.setAdapter(adapter);
		mGrid.requestFocus();
		mGrid.setOnItemClickListener(new OnItemListSelectedListener());

		course_menu_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrainingCourseActivity.this.finish();
			}
		});
	}

	private List<Knowledge> getKnowledge(int type) {

		List<Knowledge> knowledgeList = null;
		Cursor cur;
		// Type 0 selects topicid<16, and any other value selects topicid>21. Topics 16 to 21 are
		// never listed.
		if (type == 0) {
			cur = database
					.rawQuery(
							"select * from Ecar_Knowledge where topicid<16 order by KnowledgeNo",
							null);
		} else {
			cur = database
					.rawQuery(
							"select * from Ecar_Knowledge where topicid>21 order by KnowledgeNo",
							null);
		}
		// The list is null only if the cursor is null; a query with no rows returns an empty list.
		if (cur != null) {

			knowledgeList = new ArrayList<Knowledge>();

			// Columns are looked up by name. getColumnIndex returns -1 for a missing column, and
			// the getter then fails.
			while (cur != null && cur.moveToNext()) {

				// 通过Cursor类的getColumnIndex(String colunmName)方法，得到数据表的列索引值;
				int knowledgeNo = cur.getInt(cur
						.getColumnIndex("KnowledgeNo"));

				String knowledgeName = cur.getString(cur
						.getColumnIndex("KnowledgeName"));

				int topicId = cur.getInt(cur.getColumnIndex("TopicId"));

				String topicName = cur.getString(cur
						.getColumnIndex("TopicName"));

				String TiMuCount = cur.getString(cur
						.getColumnIndex("TiMuCount"));

				String point = cur.getString(cur.getColumnIndex("GetPoint"));

				int ColumnId = cur.getInt(cur.getColumnIndex("ColumnId"));

				Knowledge knowledge = new Knowledge();
				knowledge.SetKnowledgeNo(knowledgeNo);
				knowledge.SetKnowledgeName(knowledgeName);
				knowledge.SetTopicId(topicId);
				knowledge.SetTopicName(topicName);
				knowledge.SetTiMuCount(TiMuCount);
				knowledge.SetPoint(point);
				knowledge.SetColumnId(ColumnId);

				knowledgeList.add(knowledge);
			}

			// Closes both the cursor and the database; any exception while closing is ignored.
			if (cur != null) {
				try {
					cur.close();
					database.close();
				} catch (Exception e) {
				}
			}

		} else {
			if (cur != null) {
				try {
					cur.close();
					database.close();
				} catch (Exception e) {
				}
			}
		}
		return knowledgeList;
	}

	class OnItemListSelectedListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("pppppppppppppppppppppppp");
			Intent aintent = new Intent(TrainingCourseActivity.this,
					ExaminationTestAcitivity.class);
			Bundle bundle = new Bundle();
			// 获取点击图标的文本
			bundle.putInt("KnowledgeNo", Integer
					.parseInt(((TextView) view.findViewById(R.id.knowledageNo))
							.getText().toString()));

			bundle.putInt("TopicId", Integer.parseInt(((TextView) view
					.findViewById(R.id.topicId)).getText().toString()));

			bundle.putInt("ColumnId", Integer.parseInt(((TextView) view
					.findViewById(R.id.columnId)).getText().toString()));
			
			// TiMuCount and GetPoint are stored as strings, but here they must parse as ints.
			bundle.putInt("Count",Integer.parseInt(((TextView) view
					.findViewById(R.id.knowledagecount)).getText().toString()));
			bundle.putInt("Point",Integer.parseInt(((TextView) view
					.findViewById(R.id.knowledagepoint)).getText().toString()));
			bundle.putString("KnowledgeName", ((TextView) view
					.findViewById(R.id.row_content_1)).getText().toString());

			bundle.putInt("Type", type);

			aintent.putExtras(bundle);
			TrainingCourseActivity.this.startActivity(aintent);
			// Finishing after starting the test means Back from the test skips this grid and
			// returns to the screen before it.
			TrainingCourseActivity.this.finish();
		}
	}
}
