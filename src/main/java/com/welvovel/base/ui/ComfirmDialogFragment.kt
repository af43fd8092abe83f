package com.welvovel.base.ui

/** InputDialogFragment in its confirm-only style: the message and two buttons, no input row. */
class ComfirmDialogFragment(positiveText: String, cancelText: String, message: String) :
    InputDialogFragment(positiveText, cancelText, STYLE_CONFIRM_ONLY, message = message)
