/*
 * Adds nothing to BaseViewModel, so it offers only the launch helper.
 */
package com.welvovel.main.board

import com.welvovel.base.ui.BaseViewModel

class BoardViewModel : BaseViewModel()
