// Stand-in for Anko Commons (org.jetbrains.anko:anko-commons, not served by Maven Central): the find extension.
package org.jetbrains.anko

import android.view.View

/** Finds the view with this id and casts it to T (throws when there is none). */
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T
