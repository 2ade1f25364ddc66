package app.common

import com.obvavo.ads.core.conf.AdChannelGameDTO
import weighted.WeightedGroup

/** The weighted queue of ad channels, under the name the icon show loop takes it by. */
typealias AdChannelQueue = WeightedGroup<AdChannelGameDTO>
