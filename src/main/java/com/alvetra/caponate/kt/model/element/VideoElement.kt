/*
 * Decodes a video element: after the Element constructor, decode reads the video source and
 * reference, a refresh time, the thumbnail source and reference, then play mode, loop count and a
 * pause flag, each one byte. Construction also flags the parent section as needing hardware
 * acceleration. The view, bitmap, resource, size and Uri fields are not set here.
 */
package com.alvetra.caponate.kt.model.element

import android.graphics.Bitmap
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.VideoView
import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.resource.ImageResource
import com.alvetra.caponate.resource.VideoResource

class VideoElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {

    private lateinit var videoSrc: SourceType
    private lateinit var videoRef: String
    private var refreshTime: Int = 0
    private lateinit var thumbSrc: SourceType
    private lateinit var thumbRef: String
    private var playMode: Byte = 0
    private var loops: Byte = 0
    private var pauseable: Boolean = false
    private var thumbBitmap: Bitmap? = null
    private var videoResource: VideoResource? = null
    private var thumbResource: ImageResource? = null
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var thumbWidth: Int = 0
    private var thumbHeight: Int = 0
    private var uriVideo: Uri? = null
    private var prepared: Boolean = false

    private lateinit var mVideo: VideoView
    private lateinit var progressBar: ProgressBar
    private lateinit var videoContainer: FrameLayout
    private lateinit var progressBarLayout: RelativeLayout

    init {
        decode(binaryReader)
        // Because of the safe call, nothing is flagged when getParentSection returns null.
        parentInterface.getParentSection()?.needsHardwareAcceleration = true
    }

    fun decode(binaryReader: BinaryReader) {
        binaryReader.apply {
            videoSrc = SourceType.fromInt(readByte().toInt())
            videoRef = readString()
            refreshTime = readInt()
            thumbSrc = SourceType.fromInt(readByte().toInt())
            thumbRef = readString()
            playMode = readByte()
            loops = readByte()
            // Only a byte of exactly 1 makes the element pauseable; 0, 2 or -1 all give false.
            pauseable = readByte().toInt() == 1
        }
    }
}
