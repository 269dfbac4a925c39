package org.vv.carExamA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 知识库界面
 *
 */
public class KnowledgeActivity extends Activity {
	private static final int MSG_INIT_DATA = 4096;
	Button btnBack;
	ExpandableListView elvCategory;
	CategoryAdapter adapter;
	private List<Map<String, String>> parentData;
	private List<List<Map<String, String>>> childData;
	// 定义Handler响应外部的事件消息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 消息反馈
			case MSG_INIT_DATA:
				// This nine-argument constructor uses the parent layout for both expanded and
				// collapsed groups, and the child layout for every child including the last. Only
				// the "name" key is bound, into R.id.tv_name.
				adapter = new CategoryAdapter(
						KnowledgeActivity.this,
						parentData, R.layout.knowledge_actegory_parent, new String[] {
								"name", },
						new int[] { R.id.tv_name },
						childData, R.layout.knowledge_actegory_child,
						new String[] { "name" },
						new int[] { R.id.tv_name });
				elvCategory.setAdapter(adapter);
				break;
			}
		}
	};
	/**
	 * Builds two parallel lists from knowledge.xml. parentData holds one map per t1 element, and
	 * childData at the same index holds that group's children. The adapter relies on both lists
	 * having the same length and order. This runs on the worker thread started in onCreate, and
	 * the fields are replaced here before the message is posted.
	 */
	private void initData() {
		parentData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();
		Document doc = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("org/vv/data/knowledge.xml");
			doc = builder.parse(is);
			is.close();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// 获取一级类别
		NodeList categoryList = doc.getDocumentElement().getElementsByTagName("t1");
		// getElementsByTagName matches descendants at any depth in document order, not only direct
		// children.
		for (int i = 0; i < categoryList.getLength(); i++) {
			// 读取1级类别节点数据
			Element categoryNode = (Element) categoryList.item(i);
			// 读取类别名称
			Map<String, String> parentItem = new HashMap<String, String>();
			parentItem.put("name", categoryNode.getAttribute("name"));
			// 添加parentData
			parentData.add(parentItem);
			// 建立二级类别列表
			List<Map<String, String>> childList = new ArrayList<Map<String, String>>();
			// 获取二级类别
			NodeList subCategoryList = categoryNode.getElementsByTagName("t2");
			for (int j = 0; j < subCategoryList.getLength(); j++) {
				Element subCategoryNode = (Element) subCategoryList.item(j);
				String t2Name = subCategoryNode.getAttribute("name");
				// 获取三级类别
				NodeList topicList = subCategoryNode.getElementsByTagName("t3");
				for (int k = 0; k < topicList.getLength(); k++) {
					// Child labels combine both levels, so t2 "A" with t3 "B" gives "A - B". The
					// url attribute is kept in the same map and read only when the child is
					// clicked.
					String name = t2Name + " - " + ((Element) topicList.item(k)).getAttribute("name");
					String url = ((Element) topicList.item(k)).getAttribute("url");
					Map<String, String> childItem = new HashMap<String, String>();
					childItem.put("name", name);
					childItem.put("url", url);
					childList.add(childItem);
				}
			}
			childData.add(childList);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_category);
		elvCategory = (ExpandableListView) findViewById(R.id.elv_category);
		// 返回按钮事件响应
		btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			// 返回主菜单
			@Override
			public void onClick(View v) {
				KnowledgeActivity.this.finish();
				// 添加切换动画
				KnowledgeActivity.this.overridePendingTransition(
						R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});
		// 内容列表点击事件响应
		elvCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// 获取数据
				@SuppressWarnings("unchecked")
				Map<String, String> item = (Map<String, String>) adapter
						.getChild(groupPosition, childPosition);
				String url = item.get("url");
				Intent intent = new Intent(KnowledgeActivity.this, KnowledgeContentActivity.class);
				// 传递参数
				intent.putExtra("name", item.get("name"));
				intent.putExtra("url", url);
				startActivity(intent);
				// 切换Activity的过渡动画
				overridePendingTransition(R.anim.view_move_left_show,
						R.anim.view_move_left_hide);
				// Returning true marks the click as handled.
				return true;
			}
		});
		// 启动新线程读取数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 读取数据
				initData();
				// The message is sent only after initData returns, so the handler never sees
				// half-built lists.
				handler.sendEmptyMessage(MSG_INIT_DATA);
			}
		}).start();
	}
	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回主界面，并切换主界面
			finish();
			KnowledgeActivity.this.overridePendingTransition(
					R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
			ret = true;
			break;
		default:
			// 父类按键处理
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	/**
	 * 树形列表适配器
	 */
	class CategoryAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;
		private List<? extends Map<String, ?>> mGroupData;
		private int mExpandedGroupLayout;
		private int mCollapsedGroupLayout;
		private String[] mGroupFrom;
		private int[] mGroupTo;
		private List<? extends List<? extends Map<String, ?>>> mChildData;
		private int mChildLayout;
		private int mLastChildLayout;
		private String[] mChildFrom;
		private int[] mChildTo;

		/**
		 * Constructor
		 *
		 * @param context
		 *            The context where the {@link ExpandableListView}
		 *            associated with this {@link CategoryAdapter} is
		 *            running
		 * @param groupData
		 *            A List of Maps. Each entry in the List corresponds to one
		 *            group in the list. The Maps contain the data for each
		 *            group, and should include all the entries specified in
		 *            "groupFrom"
		 * @param expandedGroupLayout
		 *            resource identifier of a layout file that defines the
		 *            views for groups when the group is expanded. The layout
		 *            file should include at least those named views defined in
		 *            "groupTo"
		 * @param collapsedGroupLayout
		 *            resource identifier of a layout file that defines the
		 *            views for groups when the group is collapsed. The layout
		 *            file should include at least those named views defined in
		 *            "groupTo"
		 * @param groupFrom
		 *            A list of keys that will be fetched from the Map
		 *            associated with each group
		 * @param groupTo
		 *            The views that should display column in the "groupFrom"
		 *            parameter
		 * @param childData
		 *            A List of Lists of Maps. Each entry in the outer List
		 *            corresponds to a group, each entry in the inner Lists
		 *            corresponds to a child within the group. The Maps contain
		 *            the data for each child, and should include all the
		 *            entries specified in "childFrom"
		 * @param childLayout
		 *            resource identifier of a layout file that defines the
		 *            views for child. The layout file should include at least
		 *            those named views defined in "childTo"
		 * @param lastChildLayout
		 *            resource identifier of a layout file that defines the
		 *            views for last child in a group. The layout file should
		 *            include at least those named views defined in "childTo"
		 * @param childFrom
		 *            A list of keys that will be fetched from the Map
		 *            associated with each child.
		 * @param childTo
		 *            The View that should display column in the "childFrom"
		 *            parameter. These should all be TextViews. The first N
		 *            views in this list are given the values of the first N
		 *            columns
		 */
		public CategoryAdapter(Context context, List<? extends Map<String, ?>> groupData,
				int expandedGroupLayout, int collapsedGroupLayout, String[] groupFrom,
				int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData,
				int childLayout, int lastChildLayout, String[] childFrom, int[] childTo) {
			// The lists and arrays are stored by reference; this class never copies or modifies
			// them.
			mGroupData = groupData;
			mExpandedGroupLayout = expandedGroupLayout;
			mCollapsedGroupLayout = collapsedGroupLayout;
			mGroupFrom = groupFrom;
			mGroupTo = groupTo;
			mChildData = childData;
			mChildLayout = childLayout;
			mLastChildLayout = lastChildLayout;
			mChildFrom = childFrom;
			mChildTo = childTo;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Constructor
		 *
		 * @param context
		 *            The context where the {@link ExpandableListView}
		 *            associated with this {@link CategoryAdapter} is
		 *            running
		 * @param groupData
		 *            A List of Maps. Each entry in the List corresponds to one
		 *            group in the list. The Maps contain the data for each
		 *            group, and should include all the entries specified in
		 *            "groupFrom"
		 * @param expandedGroupLayout
		 *            resource identifier of a layout file that defines the
		 *            views for groups when the group is expanded. The layout
		 *            file should include at least those named views defined in
		 *            "groupTo"
		 * @param collapsedGroupLayout
		 *            resource identifier of a layout file that defines the
		 *            views for groups when the group is collapsed. The layout
		 *            file should include at least those named views defined in
		 *            "groupTo"
		 * @param groupFrom
		 *            A list of keys that will be fetched from the Map
		 *            associated with each group
		 * @param groupTo
		 *            The views that should display column in the "groupFrom"
		 *            parameter
		 * @param childData
		 *            A List of Lists of Maps. Each entry in the outer List
		 *            corresponds to a group, each entry in the inner Lists
		 *            corresponds to a child within the group. The Maps contain
		 *            the data for each child, and should include all the
		 *            entries specified in "childFrom"
		 * @param childLayout
		 *            resource identifier of a layout file that defines the
		 *            views for child. The layout file should include at least
		 *            those named views defined in "childTo"
		 * @param childFrom
		 *            A list of keys that will be fetched from the Map
		 *            associated with each child.
		 * @param childTo
		 *            The View that should display column in the "childFrom"
		 *            parameter. These should all be TextViews. The first N
		 *            views in this list are given the values of the first N
		 *            columns
		 */
		public CategoryAdapter(Context context, List<? extends Map<String, ?>> groupData,
				int expandedGroupLayout, int collapsedGroupLayout, String[] groupFrom,
				int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData,
				int childLayout, String[] childFrom, int[] childTo) {
			// The child layout is reused for the last child.
			this(context, groupData, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo,
					childData, childLayout, childLayout, childFrom, childTo);
		}

		/**
		 * Constructor
		 *
		 * @param context
		 *            The context where the {@link ExpandableListView}
		 *            associated with this {@link CategoryAdapter} is
		 *            running
		 * @param groupData
		 *            A List of Maps. Each entry in the List corresponds to one
		 *            group (displayed as rows in the {@link ExpandableListView}).
		 *            The Maps contain the data for each group, and should
		 *            include all the entries specified in "groupFrom"
		 * @param groupLayout
		 *            resource identifier of a layout file that defines the
		 *            group views. The layout file should include
		 *            at least those named views defined in "groupTo"
		 * @param groupFrom
		 *            A list of keys that will be fetched from the Map
		 *            associated with each group
		 * @param groupTo
		 *            The views that should display column in the "groupFrom"
		 *            parameter
		 * @param childData
		 *            A List of Lists of Maps. Each entry in the outer List
		 *            corresponds to a group, each entry in the inner Lists
		 *            corresponds to a child within the group. The Maps contain
		 *            the data for each child, and should include all the
		 *            entries specified in "childFrom"
		 * @param childLayout
		 *            resource identifier of a layout file that defines the
		 *            views for child. The layout file should include at least
		 *            those named views defined in "childTo"
		 * @param childFrom
		 *            A list of keys that will be fetched from the Map
		 *            associated with each child.
		 * @param childTo
		 *            The View that should display column in the "childFrom"
		 *            parameter. These should all be TextViews. The first N
		 *            views in this list are given the values of the first N
		 *            columns
		 */
		public CategoryAdapter(Context context, List<? extends Map<String, ?>> groupData,
				int groupLayout, String[] groupFrom, int[] groupTo,
				List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
				String[] childFrom, int[] childTo) {
			// One layout serves both group states, and one serves every child.
			this(context, groupData, groupLayout, groupLayout, groupFrom, groupTo, childData,
					childLayout, childLayout, childFrom, childTo);
		}

		/**
		 * Gets the data associated with the given child within the given group.
		 * 
		 * @see android.widget.ExpandableListAdapter#getChild(int, int)
		 */
		public Object getChild(int groupPosition, int childPosition) {
			return mChildData.get(groupPosition).get(childPosition);
		}

		/**
		 * Gets the ID for the given child within the given group. This ID must be
		 * unique across all children within the group. The combined ID (see
		 * {@link #getCombinedChildId(long, long)}) must be unique across ALL
		 * items within the data set.
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
		 */
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, so child ids repeat across groups. They only need to be
			// unique within a group.
			return childPosition;
		}

		/**
		 * Gets a View that displays the data for the given child within the given
		 * group.
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
		 *      View, ViewGroup)
		 */
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View v;
			// A reused convertView keeps the layout it was first inflated with, whatever
			// isLastChild is now. The two child layouts are identical for the adapter built in
			// this activity.
			if (convertView == null) {
				v = newChildView(isLastChild, parent);
			} else {
				v = convertView;
			}
			bindView(v, mChildData.get(groupPosition).get(childPosition), mChildFrom, mChildTo);
			return v;
		}

		/**
		 * Gets the number of children in a specified group.
		 * 
		 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
		 */
		public int getChildrenCount(int groupPosition) {
			return mChildData.get(groupPosition).size();
		}

		/**
		 * Gets the data associated with the given group.
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroup(int)
		 */
		public Object getGroup(int groupPosition) {
			return mGroupData.get(groupPosition);
		}

		/**
		 * Gets the number of groups.
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupCount()
		 */
		public int getGroupCount() {
			return mGroupData.size();
		}

		/**
		 * Gets the ID for the group at the given position. This group ID must be
		 * unique across groups. The combined ID (see
		 * {@link #getCombinedGroupId(long)}) must be unique across ALL items
		 * within the data set.
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupId(int)
		 */
		public long getGroupId(int groupPosition) {
			// The group id is the group's position.
			return groupPosition;
		}

		/**
		 * Gets a View that displays the given group. This View is only for the
		 * group--the Views for the group's children will be fetched using
		 * getChildView().
		 * 
		 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
		 *      View, ViewGroup)
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			View v;
			// A reused convertView keeps the layout of the state it was first inflated for. Both
			// group layouts are the same here.
			if (convertView == null) {
				v = newGroupView(isExpanded, parent);
			} else {
				v = convertView;
			}
			// A recycled view may come from a group in the other state, so the arrow is reset on
			// every call. The group layout must contain an ImageView with id iv_logo.
			ImageView iv = (ImageView) v.findViewById(R.id.iv_logo);
			if (isExpanded) {
				iv.setImageResource(R.drawable.elv_down);
			} else {
				iv.setImageResource(R.drawable.elv_next);
			}
			bindView(v, mGroupData.get(groupPosition), mGroupFrom, mGroupTo);
			return v;
		}

		/**
		 * Indicates whether the child and group IDs are stable across changes to
		 * the underlying data.
		 * 
		 * @see android.widget.ExpandableListAdapter#hasStableIds()
		 */
		public boolean hasStableIds() {
			// Ids are positions, so they stay stable only while items keep their positions.
			return true;
		}

		/**
		 * Whether the child at the specified position is selectable.
		 * 
		 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Instantiates a new View for a child.
		 */
		public View newChildView(boolean isLastChild, ViewGroup parent) {
			// With attachToRoot false, parent supplies only the layout params, and the list adds
			// the view itself.
			return mInflater.inflate(isLastChild ? mLastChildLayout : mChildLayout, parent, false);
		}

		/**
		 * Instantiates a new View for a group.
		 */
		public View newGroupView(boolean isExpanded, ViewGroup parent) {
			return mInflater.inflate(isExpanded ? mExpandedGroupLayout : mCollapsedGroupLayout,
					parent, false);
		}

		/**
		 * The loop runs over to.length, so from must have at least as many entries. Ids not found
		 * in the view, or found on views that are not TextViews, are skipped. Values must be
		 * Strings or null.
		 */
		private void bindView(View view, Map<String, ?> data, String[] from, int[] to) {
			int len = to.length;
			for (int i = 0; i < len; i++) {
				View v = view.findViewById(to[i]);
				if (v != null && v instanceof TextView) {
					((TextView) v).setText((String)data.get(from[i]));
				}
			}
		}
	}
}
