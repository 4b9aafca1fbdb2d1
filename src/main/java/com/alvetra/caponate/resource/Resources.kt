package com.alvetra.caponate.resource

/**
 * The name is empty when the index was out of range.
 */
class FontResource(val name: String)

class TextResource(val text: String)

class ImageResource

class VideoResource

// the values of one record of a collection, by field
class CollectionResource(val values: Map<String, String>)
