package app.trandata

import app.tran.util.BaseTracker

/**
 * Adds nothing to BaseTracker; the empty companion object is only a place for static-style
 * members.
 */
internal class OdrTracker : BaseTracker() {
    companion object
}
