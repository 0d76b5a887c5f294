/*
 * Compiles a Kotlin snippet with a compiler loaded in its own class loader, then loads the
 * compiled Snippet class from the output directory and either inspects the Target it returns or
 * runs it. Results go to native report functions. inspectTarget and runSnippet load from the
 * directory compile wrote to, so compile must succeed there first. Both run the snippet inside
 * ActiveRuntime.run with the given runtime.
 */
package app.solvotix.patch.inspect

import app.solvotix.patch.PatchRuntime
import app.solvotix.patch.Target
import app.solvotix.patch.native_.reportOutput
import app.solvotix.patch.native_.reportTarget
import app.solvotix.patch.run.ActiveRuntime
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URLClassLoader

/** JVM-side entry points for compiling, inspecting and running snippets. */
object Inspector
{

    // Fully qualified name the snippet source must declare; withSnippet loads this class from the
    // output directory.
    private const val SNIPPET = "app.solvotix.inspection.Snippet"

    private const val COMPILER = "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler"

    // Last jar list paired with the compiler built from it; reused only when the next list is
    // equal in content and order.
    private var compiler: Pair<List<String>, Any>? = null

    /**
     * Compile a snippet source against the supplied classpath. Returns an empty string on
     * success, otherwise the compiler's messages.
     */
    @JvmStatic
    fun compile(compilerJars: Array<String>, classpath: String, source: String, output: String): String
    {

        val kotlinc = compiler(compilerJars.toList())
        val snippet = File(output, "Snippet.kt").apply {
            parentFile.mkdirs()
            writeText(source)
        }
        val diagnostics = ByteArrayOutputStream()
        // The compiler's types live in a separate loader and aren't visible here, so exec is found
        // by reflection.
        val exec = kotlinc.javaClass.getMethod("exec", PrintStream::class.java, Array<String>::class.java)
        val status = PrintStream(diagnostics, true, Charsets.UTF_8).use {
            exec.invoke(
                kotlinc, it, arrayOf(
                    "-classpath", classpath, "-d", output, "-no-stdlib", "-no-reflect", "-jvm-target", "17",
                    "-nowarn", snippet.path
                )
            )
        }
        // exec's result is compared by its string form, so its class never needs to be visible
        // here.
        return if (status.toString() == "OK") "" else diagnostics.toString(Charsets.UTF_8)
    }

    private fun compiler(jars: List<String>): Any
    {

        compiler?.let { (cached, instance) -> if (cached == jars) return instance }
        val urls = jars.map { File(it).toURI().toURL() }.toTypedArray()
        // The parent is the platform loader, so the compiler classes come from the given jars and
        // not from this application's classpath.
        val instance =
            URLClassLoader(urls, ClassLoader.getPlatformClassLoader()).loadClass(COMPILER).getDeclaredConstructor()
                .newInstance()
        compiler = jars to instance
        return instance
    }

    /** Inspect the snippet's target and report the result. */
    @JvmStatic
    fun inspectTarget(runtime: PatchRuntime, output: String)
    {

        val report = withSnippet(output) { snippet ->
            val target = invoke(snippet.getMethod("target")) as Target<*>
            ActiveRuntime.run(runtime) { target.inspect(runtime) }
        }
        reportTarget(
            report.matches,
            report.winner,
            report.many,
            report.considered.toUInt(),
            report.reasons,
            report.nearMisses,
            report.failure
        )
    }

    /** Run the snippet against the runtime and report what it printed to stdout. */
    @JvmStatic
    fun runSnippet(runtime: PatchRuntime, output: String)
    {

        val console = ByteArrayOutputStream()
        val stdout = System.out
        // The finally block restores the original stream and still reports captured text if the
        // snippet throws.
        System.setOut(PrintStream(console, true, Charsets.UTF_8))
        try
        {
            withSnippet(output) { snippet ->
                val run = snippet.getMethod("run", PatchRuntime::class.java)
                ActiveRuntime.run(runtime) { invoke(run, runtime) }
            }
        } finally
        {
            System.setOut(stdout)
            reportOutput(console.toString(Charsets.UTF_8))
        }
    }

    private fun <T> withSnippet(output: String, block: (Class<*>) -> T): T
    {

        val urls = arrayOf(File(output).toURI().toURL())
        // The snippet's loader delegates to this one, so it shares PatchRuntime and Target with
        // this code; the loader is closed once block returns.
        return URLClassLoader(urls, this::class.java.classLoader).use { block(it.loadClass(SNIPPET)) }
    }

    private fun invoke(method: Method, vararg arguments: Any?): Any?
    {

        try
        {
            return method.invoke(null, *arguments)
        } catch (error: InvocationTargetException)
        {
            // Rethrows the snippet's own exception rather than the reflection wrapper.
            throw error.targetException
        }
    }

    /** Start tracking target instantiations. */
    @JvmStatic
    fun startTargetCheck()
    {

        TargetRegistry.start()
    }

    /** Finish tracking and return targets that were never reached. */
    @JvmStatic
    fun finishTargetCheck(): Array<String> = TargetRegistry.finish().toTypedArray()
}
