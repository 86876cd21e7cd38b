/*
 * Sets the Feign logger level to FULL, so headers, bodies and metadata of requests and responses
 * can be logged.
 */
package top.telvolio.common.client;

import feign.Logger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignLoggerConfig {
    @Bean
    Logger.Level feignLoggerLevel(){
        return Logger.Level.FULL;
    }
}
