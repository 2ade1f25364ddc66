package com.obvavo.ads.adTools.manager;

/** The sensorless ad config as read from JSON (SensorlessAdConfRequest names its gson type). */
public final class SensorlessAdConf {
}
