package core

/** The ad holder under the name AwaitAdResultLambda takes it by. */
typealias AdRequest = app.ads.flow.AdHolder

/** Runs the request: loads the held ad (the ad service hands the result to the ad's listener). */
fun AdRequest.execute() = load()
