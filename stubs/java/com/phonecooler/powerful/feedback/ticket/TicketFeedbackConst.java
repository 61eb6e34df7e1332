/*
 * Stand-in for the maker's feedback-ticket library (its ticket service is not rebuilt): opens the
 * app's own feedback page, with the question the notification named.
 */
package com.phonecooler.powerful.feedback.ticket;

import android.app.Activity;
import android.content.Intent;

public class TicketFeedbackConst {
    private static final String FEEDBACK_PAGE =
            "com.solrafen.cleanfree.ramclean.freeram.boosterram.setting.SolraFenFeedbackAct";

    public static void openFeedback(Activity activity, String userId, String appInfo, String module,
                                    String language, String questionId) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, FEEDBACK_PAGE)
                .putExtra("extra_question_id", questionId));
    }
}
