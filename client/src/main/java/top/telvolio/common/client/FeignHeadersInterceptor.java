package top.telvolio.common.client;

import java.util.Collections;
import java.util.Enumeration;

import feign.RequestInterceptor;
import feign.RequestTemplate;
import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 把当前正在处理的 HTTP 请求的请求头带到 feign 请求上，由 {@link EnableClient} 导入
 */
public class FeignHeadersInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate template) {
        // No request is being served on this thread (a scheduled task, say): nothing to pass on.
        if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes)) {
            return;
        }
        HttpServletRequest request = attributes.getRequest();
        Enumeration<String> names = request.getHeaderNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            // Content-Length describes the incoming body, not the outgoing one.
            if (!HttpHeaders.CONTENT_LENGTH.equalsIgnoreCase(name)) {
                template.header(name, Collections.list(request.getHeaders(name)));
            }
        }
    }
}
