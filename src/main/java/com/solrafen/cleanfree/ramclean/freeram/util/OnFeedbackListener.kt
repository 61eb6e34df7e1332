/*
 * Callbacks that submitFeedback makes; success or failure arrives on the main thread.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

/** Progress of a feedback being sent: submitting, then success or failure. */
interface OnFeedbackListener {
    fun onFeedbackSubmitting()

    fun onFeedbackSuccess()

    fun onFeedbackFailed()
}
