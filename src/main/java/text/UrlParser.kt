package text

/** Scanning helpers for URL text. */
object UrlParser {
    /**
     * The index of the first character in input[start, end) that is one of [delimiters], or [end]
     * when none is there.
     */
    @JvmStatic
    fun findDelimiter(start: Int, end: Int, input: String, delimiters: String): Int {
        for (i in start until end) {
            if (delimiters.indexOf(input[i]) != -1) {
                return i
            }
        }
        return end
    }
}
