package app.solvotix.manager

/** Language tags the manager offers. */
val managerLanguages: List<String> =
    listOf("en", "de", "es", "fr", "hi", "in", "it", "ja", "ko", "pl", "pt-BR", "ru", "th", "tr", "uk", "vi", "zh-CN", "zh-TW")
