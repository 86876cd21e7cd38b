package top.telvolio.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import feign.FeignException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.TestSocketUtils;

// The Feign client's url is resolved before a random port is known, so the port is chosen here.
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTest {

    private static final int PORT = TestSocketUtils.findAvailableTcpPort();

    private static final Path RPC_LOG = Path.of("customLog", "rpc.log");

    @DynamicPropertySource
    static void port(DynamicPropertyRegistry registry) {
        registry.add("server.port", () -> PORT);
    }

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private EchoClient echoClient;

    private static String rpcLog() throws Exception {
        return Files.exists(RPC_LOG) ? Files.readString(RPC_LOG) : "";
    }

    @Test
    void forwardsTheServedRequestsHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Trace", "abc");
        String body = rest.exchange("/call?text=hello", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
        assertThat(body).contains("text=hello", "X-Trace=abc");
        assertThat(rest.getForObject("/call?text=hello", String.class)).contains("X-Trace=null");
    }

    @Test
    void addsBasicAuthorization() {
        assertThat(rest.getForObject("/call?text=hello", String.class))
                .contains("Authorization=Basic c3lzOjxwYXNzd29yZD4=");
    }

    @Test
    void logsTheFullRequest(CapturedOutput output) {
        echoClient.echo("full");
        // Only FULL logs the response body.
        assertThat(output).contains("[EchoClient#echo] ---> GET http://localhost:" + PORT + "/echo?text=full",
                "[EchoClient#echo] text=full");
    }

    @Test
    void recordsCostAndResultOfACall(CapturedOutput output) throws Exception {
        int before = rpcLog().length();
        echoClient.echo("timed");
        String entry = rpcLog().substring(before);
        assertThat(entry).contains("cost(ms)：", "EchoClient.echo", "result:   text=timed");
        assertThat(output).contains("---->", "result:   text=timed");
    }

    @Test
    void recordsAndRethrowsAFailureAndSkipsToString(CapturedOutput output) throws Exception {
        int before = rpcLog().length();
        assertThrows(FeignException.BadRequest.class, () -> echoClient.echo(null));
        assertThat(rpcLog().substring(before)).contains("result:   [400]");

        int afterFailure = rpcLog().length();
        int logged = output.length();
        assertThat(echoClient.toString()).isNotBlank();
        assertThat(rpcLog()).hasSize(afterFailure);
        assertThat(output.toString().substring(logged)).doesNotContain("---->");
    }
}
