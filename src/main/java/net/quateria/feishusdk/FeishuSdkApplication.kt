/*
 * Starts Spring Boot; component scanning begins at this package, so beans under
 * net.quateria.feishusdk are found.
 */
package net.quateria.feishusdk

import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.runApplication

@SpringBootApplication
class FeishuSdkApplication

fun main(args: Array<String>) {
    runApplication<FeishuSdkApplication>(*args)
}
