/*
 * Opens course-series screens from any Context: the detail screen, chosen by display type, or the
 * resource player, gated by charge type. openSeries and the search results both go through
 * openSeriesDetail, which passes the series id as "courseseries_id".
 */
package cn.com.valsavel.module.courseSystem;

import android.content.Context;
import android.content.Intent;

import cn.com.res.R;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;

import com.pelnevo.common.ui.dialog.DialogUtils;

public class CourseSeriesNavigator {

    public static void openSeriesDetail(Context context,
                                        int displayType,
                                        long seriesId) {
        Intent intent;
        // Display type 1 opens the simple detail screen; every other value, such as 0 or 2, opens
        // the complex one.
        if (displayType == 1) {
            intent = new Intent(context, CourseSeriesDtlSimpleActivity.class);
        } else {
            intent = new Intent(context, CourseSeriesDtlComplexActivity.class);
        }
        intent.putExtra("courseseries_id", seriesId);
        context.startActivity(intent);
    }

    public static void openSeries(Context context, CourseSeriesBean series) {
        if (series == null) {
            return;
        }
        openSeriesDetail(context, series.getDisplayType(), series.getId());
    }

    public static void openResource(Context context, CourseSeriesBean series, CourseResBean resBean) {
        // Only charge types 0 and 2 open the player; any other type, such as 1, shows the join-VIP
        // message instead.
        if (series.getChargeType() != 0
                && series.getChargeType() != 2) {
            DialogUtils.showMessageDialog(context,
                    context.getString(R.string.joinvip),
                    context.getString(R.string.ok));
        } else {
            Intent intent = new Intent(context, CourseResPlayActivity.class);
            intent.putExtra("res_bean", resBean);
            context.startActivity(intent);
        }
    }

}
