/*
 * Shows a PDF through BasePdfActivity, adding only this screen's page name.
 */
package cn.com.valsavel.module.task;

import android.os.Bundle;

import cn.com.valsavel.module.base.BasePdfActivity;

public class TaskPdfActivity extends BasePdfActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPageName("作业-查看pdf");
	}
}
