/*
 * Registers a Feign request interceptor that adds a Basic Authorization header with one fixed user
 * name and password to each outgoing request, so the called service can authenticate the caller.
 */
package top.telvolio.common.client;

import feign.auth.BasicAuthRequestInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignClientBasicAuthConfig {
    /**
     * client于server间认证处理方式
     * <p>
     * 通过feign请求的header中添加Basic认证信息,供被调用服务鉴权
     */
    @Bean
    public BasicAuthRequestInterceptor basicAuthRequestInterceptor() {
        return new BasicAuthRequestInterceptor("sys", "<password>");
    }
}
