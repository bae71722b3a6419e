/*
 * Pairs a font name with its asset path and offers a font list and a name-to-path lookup. equals
 * and hashCode use only name, so entries with the same name but different paths count as equal in
 * sets and maps.
 */
package com.smart.excel.tools.entity

import java.util.ArrayList
import java.util.Objects

class TypefaceModel (var name: String, var typefacePath: String) {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (null == other || TypefaceModel::class.java != other.javaClass) return false
        return name == (other as TypefaceModel).name
    }

    override fun hashCode(): Int {
        return Objects.hash(name)
    }

    companion object {
        @JvmStatic
        fun getDefaultTypeface() = TypefaceModel("宋体", "fonts/simsun.ttc")

        @JvmStatic
        fun getTypefaceData(): ArrayList<TypefaceModel> {
            val arrayList = ArrayList<TypefaceModel>()
            arrayList.add(getDefaultTypeface())
            arrayList.add(TypefaceModel("仿宋", "fonts/simfang.ttf"))
            // Uses the same file as the default entry, but its different name keeps it distinct
            // under equals.
            arrayList.add(TypefaceModel("新宋体", "fonts/simsun.ttc"))
            arrayList.add(TypefaceModel("楷体", "fonts/simkai.ttf"))
            return arrayList
        }

        @JvmStatic
        fun getTypefacePath(name: String): String {
            // Names not listed fall back to fonts/simsun.ttc, so "宋体" and "新宋体" resolve to that
            // file too.
            return when (name) {
                "Tahoma" -> "fonts/tahoma.ttf"
                "Arial" -> "fonts/arial.ttf"
                "Times New Roman" -> "fonts/times.ttf"
                "楷体" -> "fonts/simkai.ttf"
                "仿宋" -> "fonts/simfang.ttf"
                "黑体" -> "fonts/simhei.ttf"
                else -> "fonts/simsun.ttc"
            }
        }

    }

}
