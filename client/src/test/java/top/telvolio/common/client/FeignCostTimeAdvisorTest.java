package top.telvolio.common.client;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.cloud.openfeign.FeignClient;

class FeignCostTimeAdvisorTest {

    @FeignClient(name = "annotated")
    interface Annotated {
    }

    @FeignClient(name = "base")
    static class Base {
    }

    static class Sub extends Base {
    }

    static class Implementation implements Annotated {
    }

    @Test
    void existsAnnotationOnClassSuperclassAndInterface() {
        assertThat(FeignCostTimeAdvisor.existsAnnotation(Annotated.class, FeignClient.class)).isTrue();
        assertThat(FeignCostTimeAdvisor.existsAnnotation(Sub.class, FeignClient.class)).isTrue();
        assertThat(FeignCostTimeAdvisor.existsAnnotation(Implementation.class, FeignClient.class)).isTrue();
        assertThat(FeignCostTimeAdvisor.existsAnnotation(String.class, FeignClient.class)).isFalse();
    }
}
