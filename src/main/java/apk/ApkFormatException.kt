package apk

/** The file is not an APK of the expected layout (no ZIP end record, no signing block, ...). */
class ApkFormatException(message: String) : Exception(message)
