/*
 * Shows one competition as plain text. A CompetitionModel passed as a serializable extra is
 * formatted into a single TextView inside a ScrollView built in code, and its name also becomes
 * the window title.
 */
package com.zallalor.android.jieke.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallalor.android.jieke.model.CompetitionModel;

/**
 * 比赛详情：名称、时间、简介与内容。
 */
public class CompetitionDetailActivity extends Activity {

    private static final String PARAM_COMPETITION = "CompetitionDetailActivity:competition";

    public static void startCompetitionDetailActivity(Context context, CompetitionModel competition) {
        context.startActivity(new Intent(context, CompetitionDetailActivity.class).putExtra(PARAM_COMPETITION, competition));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompetitionModel c = (CompetitionModel) getIntent().getSerializableExtra(PARAM_COMPETITION);
        TextView text = new TextView(this);
        // Padding is given in pixels, so its visible size varies with screen density.
        text.setPadding(32, 32, 32, 32);
        // String concatenation writes any null field as the word null; the times appear as start -
        // end.
        text.setText(c.name + "\n" + c.sTime + " - " + c.eTime + "\n\n" + c.intro + "\n\n" + c.content);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        setTitle(c.name);
    }
}
