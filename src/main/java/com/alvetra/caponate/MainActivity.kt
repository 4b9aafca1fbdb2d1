/*
 * Starts billing, then decodes the bundled content.bin in one pass: resources, shadings, the
 * default section style, then the section.
 */
package com.alvetra.caponate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.resource.ResourceManager
import com.alvetra.caponate.util.BillingManagerKT

class MainActivity : AppCompatActivity() {

    lateinit var section: Section

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BillingManagerKT.init(this)

        // All four decoders share one reader, so each starts where the previous one stopped;
        // reordering them would misread the stream.
        BinaryReader(assets.open("content.bin")).use { reader ->
            ResourceManager.getInstance().decode(reader)
            ShadingManager.decode(reader)
            Section.sectionDefaultStyle.decode(reader)
            section = Section(reader)
        }
    }
}
