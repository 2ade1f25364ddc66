package weighted

/** The weighted channel queue, under the name the reward show loop takes it by. */
typealias WeightedPicker<T> = WeightedGroup<T>
