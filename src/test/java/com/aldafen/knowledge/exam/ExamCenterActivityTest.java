package com.aldafen.knowledge.exam;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.ExamCenterActivity;
import com.aldafen.knowledge.ui.activity.ExamTypeActivity;

import org.junit.Test;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;

public class ExamCenterActivityTest extends ExamTest {

    @Test
    public void showsTheBannerAndEachButtonOpensTheListOfItsKind() {
        login();
        ExamCenterActivity center = open(ExamCenterActivity.class, "/KnowledgeCenter/ExamCenterActivity");
        BGABanner banner = center.findViewById(R.id.banner);
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null
                && ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 2);

        int[] buttons = {R.id.btn_practice_questions, R.id.btn_wrong_book, R.id.btn_mock_exam, R.id.btn_qualification_exam};
        int[] kinds = {EXERCISES, WRONG_BOOK, MOCK_EXAM, APTITUDE_EXAM};
        for (int i = 0; i < buttons.length; i++) {
            click(center.findViewById(buttons[i]));
            Intent list = started(ExamTypeActivity.class);
            assertEquals(kinds[i], list.getIntExtra("examType", -1));
        }
    }
}
