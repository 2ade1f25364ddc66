package loader

/** The app's plugin loader (app.plugin.PluginLoader). */
typealias PluginLoader = app.plugin.PluginLoader
