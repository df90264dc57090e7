/*
 * Subclasses the support-library FileProvider without changes, giving the app its own provider
 * class.
 */
package com.melrodor.utils

import android.support.v4.content.FileProvider

class ChatFileProvider : FileProvider()
