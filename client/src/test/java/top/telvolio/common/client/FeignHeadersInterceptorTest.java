package top.telvolio.common.client;

import static org.assertj.core.api.Assertions.assertThat;

import feign.RequestTemplate;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class FeignHeadersInterceptorTest {

    @Test
    void copiesHeadersButContentLengthAndNothingWithoutARequest() {
        RequestTemplate none = new RequestTemplate();
        new FeignHeadersInterceptor().apply(none);
        assertThat(none.headers()).isEmpty();

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-Trace", "abc");
        request.addHeader("Content-Length", "12");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            RequestTemplate template = new RequestTemplate();
            new FeignHeadersInterceptor().apply(template);
            assertThat(template.headers()).containsOnlyKeys("X-Trace");
            assertThat(template.headers().get("X-Trace")).containsExactly("abc");
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }
}
