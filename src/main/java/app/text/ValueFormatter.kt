package app.text

/** What a formatted value is: a string resource, a number or a list of words. */
enum class ValueType { RESOURCE, NUMBER, LIST }

/** The values a text is formatted from, one list for each ValueType. */
class ValueFormatter(val stringIds: IntArray, val numbers: List<Number>, val words: List<List<String>>)
