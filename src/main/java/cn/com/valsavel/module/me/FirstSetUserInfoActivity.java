/*
 * First step of initial profile setup: collects real name, nickname and sex, then passes them as
 * extras to SecondSetUserInfoActivity. onCreate opens the main tabs and finishes instead when the
 * saved user already has a nickname, a name and a region. sexType is shared by the two sex toggles
 * and the next button, which sends whatever value it holds.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.app.res.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.util.RegexValidator;
import cn.com.valsavel.util.StringUtils;

public class FirstSetUserInfoActivity extends BaseActivity {

    private TextView skipView;
    private EditText nameEdit, nickEdit;
    private ViewGroup maleLayout, femaleLayout;
    private TextView maleText, femaleText;
    private View nextButton;

    /**
     * Holds the selected sex key and starts as "UNKNOWN". It may also hold a raw server value
     * copied in bindViews.
     */
    private String sexType = "UNKNOWN";
    private UserBean user;

    private void bindViews() {
        skipView = findViewById(R.id.skip_view);
        nameEdit = findViewById(R.id.name_edit);
        nickEdit = findViewById(R.id.nick_edit);
        maleLayout = findViewById(R.id.male_layout);
        maleText = findViewById(R.id.male_text);
        femaleLayout = findViewById(R.id.female_layout);
        femaleText = findViewById(R.id.female_text);
        nextButton = findViewById(R.id.next_button);

        // Prefills from the saved user, so user must be assigned before bindViews runs.
        if (!StringUtils.isEmpty(user.getName())) {
            nameEdit.setText(user.getName());
        }
        if (!StringUtils.isEmpty(user.getNickname())) {
            nickEdit.setText(user.getNickname());
        }
        // An empty server sex is treated as "UNKNOWN", which shows both options as unselected.
        updateSexSelection(StringUtils.isEmpty(user.getSex()) ? "UNKNOWN" : user.getSex());

        maleLayout.setOnClickListener(this::onMaleClick);
        femaleLayout.setOnClickListener(this::onFemaleClick);
        nextButton.setOnClickListener(this::onNextClick);
        // Both fields accept at most 40 characters.
        nameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
        nickEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
    }

    /**
     * Checks run in order (empty name, empty nickname, emoji in name, emoji in nickname), and only
     * the first failure is shown. The extras keys are "name", "nick_name" and "sex_type".
     */
    private void onNextClick(View view) {
        String name = nameEdit.getText().toString().trim();
        String nick = nickEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast(getString(R.string.must_real_name));
            return;
        }
        if (StringUtils.isEmpty(nick)) {
            showToast(getString(R.string.must_nick_name));
            return;
        }

        if (RegexValidator.containsEmoji(name)) {
            showToast(getString(R.string.only_cn_en_num_symbol));
            return;
        }
        if (RegexValidator.containsEmoji(nick)) {
            showToast(getString(R.string. cannot_include_expressions));
            return;
        }

        Intent intent = new Intent(activity, SecondSetUserInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("nick_name", nick);
        intent.putExtra("sex_type", sexType);
        startActivity(intent);
    }

    /**
     * Any value other than "MAN" or "WOMAN" draws both options unselected, yet sexType still keeps
     * the value exactly as passed.
     */
    private void updateSexSelection(String type) {
        sexType = type;
        if ("MAN".equals(type)) {
            maleLayout.setBackgroundResource(R.drawable.bg_sex_male_selected);
            maleText.setTextColor(getResources().getColor(R.color.text_male_selected));

            femaleLayout.setBackgroundResource(R.drawable.bg_sex_female_normal);
            femaleText.setTextColor(getResources().getColor(R.color.text_normal));
        } else if ("WOMAN".equals(type)) {
            maleLayout.setBackgroundResource(R.drawable.bg_sex_male_normal);
            maleText.setTextColor(getResources().getColor(R.color.text_normal));

            femaleLayout.setBackgroundResource(R.drawable.bg_sex_female_selected);
            femaleText.setTextColor(getResources().getColor(R.color.text_female_selected));
        } else {
            maleLayout.setBackgroundResource(R.drawable.bg_sex_male_normal);
            maleText.setTextColor(getResources().getColor(R.color.text_normal));

            femaleLayout.setBackgroundResource(R.drawable.bg_sex_female_normal);
            femaleText.setTextColor(getResources().getColor(R.color.text_normal));
        }
    }

    /**
     * Tapping the selected sex again clears it to "UNKNOWN". Tapping the other sex switches
     * straight to it.
     */
    private void onFemaleClick(View view) {
        if ("WOMAN".equals(sexType)) {
            updateSexSelection("UNKNOWN");
        } else {
            updateSexSelection("WOMAN");
        }
    }

    private void onMaleClick(View view) {
        if ("MAN".equals(sexType)) {
            updateSexSelection("UNKNOWN");
        } else {
            updateSexSelection("MAN");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_set_user_info);

        user = UserSession.getSavedUser();

        // All three fields must be present to skip this step; region is not collected on this
        // screen.
        if (!StringUtils.isEmpty(user.getNickname())
                && !StringUtils.isEmpty(user.getName())
                && user.getRegion() != null) {
            // already set
            startActivity(new Intent(activity, MainTabActivity.class));
            finish();
        }

        bindViews();
    }

}
