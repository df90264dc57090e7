package instruments.extensions.operators

// Concatenates the values of all matches of this regex in the input
fun Regex.allMatchesAsString(input: String): String? {
    val result = find(input)

    var ret: String? = result?.value

    if (ret != null) {
        var match = result?.next()

        while (match != null) {
            ret += match.value
            match = match.next()
        }
    }

    return ret
}
