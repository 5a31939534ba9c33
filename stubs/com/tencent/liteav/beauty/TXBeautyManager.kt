// Stand-in for the Tencent LiteAV SDK's beauty manager (com.tencent.liteav.beauty), served only as native
// Android code for devices: it keeps the style, levels and filter it is told, and renders nothing.
package com.tencent.liteav.beauty

import android.graphics.Bitmap

class TXBeautyManager {
    var style = -1
        private set
    var beauty = 0f
        private set
    var whiteness = 0f
        private set
    var ruddiness = 0f
        private set
    var filterImage: Bitmap? = null
        private set

    fun setBeautyStyle(beautyStyle: Int) {
        style = beautyStyle
    }

    fun setBeautyLevel(beautyLevel: Float) {
        beauty = beautyLevel
    }

    fun setWhitenessLevel(whitenessLevel: Float) {
        whiteness = whitenessLevel
    }

    fun setRuddyLevel(ruddyLevel: Float) {
        ruddiness = ruddyLevel
    }

    fun setFilter(image: Bitmap?) {
        filterImage = image
    }
}
