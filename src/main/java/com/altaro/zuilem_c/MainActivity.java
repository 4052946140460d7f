/*
 * Hosts the main tabs in one container. Each tab's fragment is added on first use and afterwards
 * only hidden or shown, so it keeps its state across switches. Clicks and the TYPE and a extras of
 * a starting or new intent all go through setSelect. The me tab shows the login fragment while no
 * token is stored, and back is offered to the visible fragment before App.clearAllActivity is
 * called.
 */
package com.altaro.zuilem_c;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;
import com.quarevex.FragmentLogin;
import com.quarevex.FragmentMain;
import com.quarevex.FragmentMe;
import com.quarevex.FragmentMess;
import com.quarevex.FragmentSort;
import com.renbera.app.App;
import com.renbera.app.BaseFragment;

/**
 * 主页面: 首页、分类、消息、我的 四个标签
 */
public class MainActivity extends BaseActivity {
	/** 0 首页, 1 分类, 2 消息, 3 我的, 4 登录; 5 = 我的 */
	private Fragment[] fragments = new Fragment[5];
	private TextView[] tabs = new TextView[4];
	/**
	 * -1 means no tab is shown yet, so the first setSelect(0) has nothing to hide.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabs[0] = (TextView) findViewById(R.id.tab_home);
		tabs[1] = (TextView) findViewById(R.id.tab_sort);
		tabs[2] = (TextView) findViewById(R.id.tab_mess);
		tabs[3] = (TextView) findViewById(R.id.tab_me);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		setSelect(0);
		// Extras are read after tab 0 is shown; a TYPE of 2 then switches straight to messages.
		handleExtras(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The running activity receives later intents here, so setIntent keeps getIntent in step
		// with the extras handled below.
		setIntent(intent);
		handleExtras(intent);
	}

	/** TYPE: 要显示的标签; a=1: 刚登录, 显示我的 */
	private void handleExtras(Intent intent) {
		if (intent.hasExtra("TYPE")) {
			setSelect(intent.getIntExtra("TYPE", 0));
		}
		if (intent.getIntExtra("a", 0) == 1) {
			// The a flag is applied last, so it wins over TYPE; setSelect turns 5 into 3.
			setSelect(5);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_home:
				setSelect(0);
				break;
			case R.id.tab_sort:
				setSelect(1);
				break;
			case R.id.tab_mess:
				setSelect(2);
				break;
			case R.id.tab_me:
				// 未登录时先显示登录页
				String token = SharedPreferUtils.getToken();
				setSelect(token == null || token.length() == 0 ? 4 : 3);
				break;
		}
	}

	/**
	 * 切换标签, 5 为我的页面
	 */
	public void setSelect(int index) {
		if (index == 5) {
			index = 3;
		}
		// Out-of-range values and re-selecting the visible tab are ignored, so no empty
		// transaction is committed.
		if (index < 0 || index >= fragments.length || index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0 && fragments[current] != null) {
			transaction.hide(fragments[current]);
		}
		if (fragments[index] == null) {
			fragments[index] = createTab(index);
			transaction.add(R.id.main_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		// commitAllowingStateLoss lets a switch that arrives after state was saved, for instance
		// from onNewIntent, go through instead of throwing.
		transaction.commitAllowingStateLoss();
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			// Index 4, the login fragment, lights the fourth button, as both belong to it.
			tabs[i].setSelected(i == (index == 4 ? 3 : index));
		}
	}

	private Fragment createTab(int index) {
		switch (index) {
			case 0:
				return new FragmentMain();
			case 1:
				return new FragmentSort();
			case 2:
				return new FragmentMess();
			case 3:
				return new FragmentMe();
			case 4:
				return new FragmentLogin();
			default:
				return new Fragment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = current >= 0 ? fragments[current] : null;
		if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPress()) {
			return;
		}
		App.getInstance().clearAllActivity();
	}
}
